package com.talrono.api.service.helper;

import com.talrono.api.exception.TalronoApiException;

import java.util.HashMap;
import java.util.Map;

/**
 * A Helper factory used to instantiate a unique instance of a particular type
 * of helper.
 * 
 * 
 */
public final class HelperFactory {
	/**
	 * Holds one shared instance per class; it is created on first use and is never replaced.
	 */
	protected static Map<Class<? extends Object>, Object> pool = new HashMap<Class<? extends Object>, Object>();

	/**
	 * Every caller gets the same HttpHelper instance.
	 */
	public static HttpHelper getHttpHelper() {
		return (HttpHelper) getObject(HttpHelper.class);
	}

	protected static Object getObject(Class<? extends Object> clazz) {
		synchronized (pool) {
			// Locking on the map stops two threads from creating two instances for the same class.
			if (pool.get(clazz) == null) {
				Object obj;
				try {
					// Needs a public no-argument constructor; any failure is rethrown as
					// TalronoApiException.
					obj = clazz.newInstance();
				} catch (Exception e) {
					throw new TalronoApiException("Error instantiating service " + clazz, e);
				}
				pool.put(clazz, obj);
			}
		}
		return pool.get(clazz);
	}
}
