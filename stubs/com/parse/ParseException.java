// Stand-in for the Parse SDK, which can't be had here; see ParseQuery.
package com.parse;

public class ParseException extends Exception {

	public ParseException(Throwable cause) {
		super(cause);
	}
}
