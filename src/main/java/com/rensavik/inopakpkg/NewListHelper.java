/*
 * Shows each given string as one row of the platform's single-line text list item.
 */
package com.rensavik.inopakpkg;

import android.content.Context;
import android.widget.ArrayAdapter;

public class NewListHelper extends ArrayAdapter<String> {

	// one row per channel name
	public NewListHelper(Context context, String[] names) {
		super(context, android.R.layout.simple_list_item_1, names);
	}
}
