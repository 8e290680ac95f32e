// Stand-in for the Parse SDK's backend, which can't be had here. The query runs for real over a
// local data folder, named by the system property parse.dir, where <ClassName>.json holds the
// class's objects as a JSON array.
package com.parse;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParseQuery<T extends ParseObject> {

	private final String className;
	private final Map<String, Object> equalTo = new LinkedHashMap<>();
	private String orderKey;
	/**
	 * -1 means no limit, unlike Parse, whose queries return at most 100 objects by default.
	 */
	private int limit = -1;

	private ParseQuery(String className) {
		this.className = className;
	}

	public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
		return new ParseQuery<>(className);
	}

	public void whereEqualTo(String key, Object value) {
		equalTo.put(key, value);
	}

	public void orderByAscending(String key) {
		orderKey = key;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	// runs the query off the main thread and hands its outcome to the callback on the main thread
	public void findInBackground(final FindCallback<T> callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				List<T> objects = find();
				main.post(() -> callback.done(objects, null));
			} catch (Exception e) {
				main.post(() -> callback.done(null, new ParseException(e)));
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	private List<T> find() throws Exception {
		File file = new File(System.getProperty("parse.dir"), className + ".json");
		JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		List<T> objects = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			ParseObject object = new ParseObject(array.getJSONObject(i));
			if (equalTo.entrySet().stream().allMatch(e -> compare(object.data.opt(e.getKey()), e.getValue()) == 0)) {
				objects.add((T) object);
			}
		}
		if (orderKey != null) {
			objects.sort(Comparator.comparing(o -> o.data.opt(orderKey), ParseQuery::compare));
		}
		return limit < 0 ? objects : objects.subList(0, Math.min(limit, objects.size()));
	}

	// numbers compare as numbers, anything else by its text
	private static int compare(Object a, Object b) {
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		return String.valueOf(a).compareTo(String.valueOf(b));
	}
}
