package com.talrono.api.model;

/**
 * Proxy through which every http request to the Talrono host goes. The
 * username and password are only sent when a username is set.
 * 
 * 
 */
public class ProxyConfiguration {
	/**
	 * The proxy is used once set on HttpConfiguration; the tests clear it again with null.
	 */
	private String host;
	private int port;
	private String username;
	private String password;

	/**
	 * host getter.
	 * 
	 * @return proxy host name.
	 */
	public String getHost() {
		return host;
	}

	/**
	 * host setter.
	 * 
	 * @param host
	 *            proxy host name.
	 */
	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * port getter.
	 * 
	 * @return proxy port.
	 */
	public int getPort() {
		return port;
	}

	/**
	 * port setter.
	 * 
	 * @param port
	 *            proxy port.
	 */
	public void setPort(int port) {
		// There is no range check, and the port is 0 when never set.
		this.port = port;
	}

	/**
	 * username getter.
	 * 
	 * @return proxy user, or null for a proxy without authentication.
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * username setter.
	 * 
	 * @param username
	 *            proxy user.
	 */
	public void setUsername(String username) {
		// A null username leaves the password unsent.
		this.username = username;
	}

	/**
	 * password getter.
	 * 
	 * @return proxy password.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * password setter.
	 * 
	 * @param password
	 *            proxy password.
	 */
	public void setPassword(String password) {
		this.password = password;
	}
}
