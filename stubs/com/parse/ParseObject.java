// Stand-in for the Parse SDK, which can't be had here: one object of a class read by ParseQuery.
package com.parse;

import org.json.JSONObject;

public class ParseObject {

	final JSONObject data;

	ParseObject(JSONObject data) {
		this.data = data;
	}

	public String getString(String key) {
		Object value = data.opt(key);
		return value instanceof String ? (String) value : null;
	}

	public Number getNumber(String key) {
		Object value = data.opt(key);
		return value instanceof Number ? (Number) value : null;
	}
}
