package com.talrono.api.service;

import com.talrono.api.exception.TalronoApiException;
import com.talrono.api.model.HttpConfiguration;
import com.talrono.api.service.impl.AzClicServiceImpl;
import com.talrono.api.service.impl.AzDealServiceImpl;
import com.talrono.api.service.impl.AzRmailServiceImpl;
import com.talrono.api.service.impl.AzSignServiceImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple factory that makes easy to instantiate any service. The
 * instantiation and base properties configurations are taken from base
 * interface. We also use the pool like pattern to reuse instances between
 * threads.
 * 
 * 
 */
public final class AzServiceFactory {
	/**
	 * Holds one instance per implementation class, shared by every caller; every access to the map
	 * is guarded by locking on it.
	 */
	protected static Map<Class<? extends AzBaseService>, AzBaseService> pool = new HashMap<Class<? extends AzBaseService>, AzBaseService>();

	/**
	 * Factory method that returns the default implemented from
	 * {@code AzClicServiceImpl}.
	 * <p>
	 * The returned service is configured with default {@code HttpConfiguration}
	 * . The returned service is also the single instance to be used.
	 * 
	 * @return The AzClicService with default configuration.
	 */
	public static AzClicService getAzClicService() {
		return (AzClicService) getAzServiceObject(AzClicServiceImpl.class);
	}

	/**
	 * Factory method that returns the default implemented from
	 * {@code AzClicServiceImpl}.
	 * <p>
	 * The returned service is configured with {@code HttpConfiguration}
	 * parameters passed. The returned service is also the single instance to be
	 * used.
	 * 
	 * @param httpConfiguration
	 *            Optional host parameters that can be specifically configured
	 *            for each service.
	 * @return The AzClicService with custom Configuration.
	 */
	public static AzClicService getAzClicService(HttpConfiguration httpConfiguration) {
		return (AzClicService) getAzServiceObject(AzClicServiceImpl.class, httpConfiguration);
	}

	/**
	 * Factory method that returns the default implemented from
	 * {@code AzSignServiceImpl}.
	 * <p>
	 * The returned service is configured with default {@code HttpConfiguration}
	 * . The returned service is also the single instance to be used.
	 * 
	 * @return The AzSignService with default configuration.
	 */
	public static AzSignService getAzSignService() {
		return (AzSignService) getAzServiceObject(AzSignServiceImpl.class);
	}

	/**
	 * Factory method that returns the default implemented from
	 * {@code AzSignServiceImpl}.
	 * <p>
	 * The returned service is configured with {@code HttpConfiguration}
	 * parameters passed. The returned service is also the single instance to be
	 * used.
	 * 
	 * @param httpConfiguration
	 *            Optional host parameters that can be specifically configured
	 *            for each service.
	 * @return The AzSignService with custom Configuration.
	 */
	public static AzSignService getAzSignService(HttpConfiguration httpConfiguration) {
		return (AzSignService) getAzServiceObject(AzSignServiceImpl.class, httpConfiguration);
	}

	/**
	 * Factory method that returns the default implemented from
	 * {@code AzDealServiceImpl}.
	 * <p>
	 * The returned service is configured with default {@code HttpConfiguration}
	 * . The returned service is also the single instance to be used.
	 * 
	 * @return The AzDealService with default configuration.
	 */
	public static AzDealService getAzDealService() {
		return (AzDealService) getAzServiceObject(AzDealServiceImpl.class);
	}

	/**
	 * Factory method that returns the default implemented from
	 * {@code AzDealServiceImpl}.
	 * <p>
	 * The returned service is configured with {@code HttpConfiguration}
	 * parameters passed. The returned service is also the single instance to be
	 * used.
	 * 
	 * @param httpConfiguration
	 *            Optional host parameters that can be specifically configured
	 *            for each service.
	 * @return The AzDealService with custom Configuration.
	 */
	public static AzDealService getAzDealService(HttpConfiguration httpConfiguration) {
		return (AzDealService) getAzServiceObject(AzDealServiceImpl.class, httpConfiguration);
	}

	/**
	 * Factory method that returns the default implemented from
	 * {@code AzRmailServiceImpl}.
	 * <p>
	 * The returned service is configured with default {@code HttpConfiguration}
	 * . The returned service is also the single instance to be used.
	 * 
	 * @return The AzRmailService with default configuration.
	 */
	public static AzRmailService getAzRmailService() {
		return (AzRmailService) getAzServiceObject(AzRmailServiceImpl.class);
	}

	/**
	 * Factory method that returns the default implemented from
	 * {@code AzRmailServiceImpl}.
	 * <p>
	 * The returned service is configured with {@code HttpConfiguration}
	 * parameters passed. The returned service is also the single instance to be
	 * used.
	 * 
	 * @param httpConfiguration
	 *            Optional host parameters that can be specifically configured
	 *            for each service.
	 * @return The AzRmailService with custom Configuration.
	 */
	public static AzRmailService getAzRmailService(HttpConfiguration httpConfiguration) {
		return (AzRmailService) getAzServiceObject(AzRmailServiceImpl.class, httpConfiguration);
	}

	/**
	 * Returns a single instance service configured with
	 * {@code HttpConfiguration}.
	 * 
	 * @param clazz
	 *            Service implementation using AzBaseService.
	 * @param httpConfiguration
	 *            Optional host parameters that can be specifically configured
	 *            for each service.
	 * @return AzBaseService implementation using {@code HttpConfiguration}.
	 */
	protected static AzBaseService getAzServiceObject(Class<? extends AzBaseService> clazz, HttpConfiguration httpConfiguration) {
		// Locks the shared map so two threads cannot create two instances of the same class.
		synchronized (pool) {
			// Instances are created lazily, on the first request for their class.
			if (pool.get(clazz) == null) {
				AzBaseService obj;
				try {
					// Requires a public no-argument constructor; any failure is wrapped in
					// TalronoApiException.
					obj = clazz.newInstance();
				} catch (Exception e) {
					throw new TalronoApiException("Error instantiating service " + clazz, e);
				}
				// The configuration applies only when the instance is first created. Later calls
				// with a different configuration get the existing instance unchanged.
				if (httpConfiguration != null) {
					obj.setHttpConfiguration(httpConfiguration);
				} else {
					// A null configuration falls back to the default host with no proxy.
					obj.setHttpConfiguration(new HttpConfiguration());
				}

				// Cached for the life of the class loader; nothing here ever removes or replaces
				// it.
				pool.put(clazz, obj);
			}

		}
		// Read outside the lock; entries are only ever added, so the value read after creation
		// does not change.
		return pool.get(clazz);
	}

	/**
	 * Returns a single instance service.
	 * 
	 * @param clazz
	 *            Service implementation using AzBaseService.
	 * 
	 * @return AzBaseService implementation.
	 */
	protected static AzBaseService getAzServiceObject(Class<? extends AzBaseService> clazz) {
		// Null means the default configuration, but only if the instance does not exist yet.
		return getAzServiceObject(clazz, null);
	}
}
