package com.talrono.api.model;

/**
 * This class can be used to config the Talrono host that will be accessed through
 * http/https, allow you in the case you are working with private signatures
 * with have a different Talrono private architecture to set the Talrono host name
 * that processing your private ceritificate signature requests. Can also set
 * the proxy configuration that allow to browse through http.
 * 
 * 
 * 
 */
public class HttpConfiguration {
	/**
	 * Default host used whenever no base host is set; request URIs are appended to it directly, so
	 * it should have no trailing slash.
	 */
	protected String baseHost = "https://www.talrono.com";
	/**
	 * Null means requests go out without a proxy.
	 */
	protected ProxyConfiguration proxyConfiguration = null;

	/**
	 * Base Host Getter.
	 * 
	 * @return Talrono host used for https requests.
	 */
	public String getBaseHost() {
		return baseHost;
	}

	/**
	 * Setter for base Host <b>baseHost</b> Property.
	 * 
	 * @param baseHost
	 *            Base url to set to {@code HttpHelper}
	 */
	public void setBaseHost(String baseHost) {
		this.baseHost = baseHost;
	}

	/**
	 * Getter for Proxy configuration. Proxy use httpcommons properties.
	 * 
	 * @return Proxy parameters.
	 */
	public ProxyConfiguration getProxyConfiguration() {
		return proxyConfiguration;
	}

	/**
	 * Setter for proxy configuration used for http and https requests.
	 * 
	 * @param proxyConfiguration
	 *            Proxy parameters.
	 */
	public void setProxyConfiguration(ProxyConfiguration proxyConfiguration) {
		this.proxyConfiguration = proxyConfiguration;
	}

	/**
	 * Host part of the base host, without scheme and path.
	 */
	public String getDomain() {
		return baseHost.substring(baseHost.indexOf("://") + 3).split("/")[0];
	}
}
