package com.talrono.api.service;

import com.talrono.api.model.HttpConfiguration;
import com.talrono.api.service.helper.HttpHelper;

/**
 * Base rest service interface. Lets the implementer to specify his own
 * configuration using setters.
 * 
 * 
 */
public interface AzBaseService {

	/**
	 * Sets the http configuration that will be set to the rest service in order
	 * to configure the host that will be reached by {@code HttpHelper}.
	 * 
	 * @param httpConfiguration
	 *            Httpconfiguration.
	 */
	public void setHttpConfiguration(HttpConfiguration httpConfiguration);

	/**
	 * Takes the helper templates that is in charge of any httpclient. Can be
	 * injected manually.
	 * 
	 * @param httpHelper
	 *            HttpHelper.
	 */
	public void setHttpHelper(HttpHelper httpHelper);
}
