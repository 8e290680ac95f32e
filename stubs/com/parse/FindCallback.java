// Stand-in for the Parse SDK, which can't be had here; see ParseQuery.
package com.parse;

import java.util.List;

public interface FindCallback<T extends ParseObject> {

	void done(List<T> objects, ParseException e);
}
