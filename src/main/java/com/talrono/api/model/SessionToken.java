package com.talrono.api.model;

/**
 * Session token of a logged-in user: the session cookie set by the Talrono
 * host at login and the web application ID it was obtained for.
 * 
 * 
 */
public class SessionToken {
	/**
	 * Sent back as the Cookie header of every request made with this token.
	 */
	private String cookie;
	/**
	 * The login reply echoes this ID, e.g. LOGIN OK ID app-1.
	 */
	private String apiId;

	/**
	 * cookie getter.
	 * 
	 * @return session cookie set by the Talrono host.
	 */
	public String getCookie() {
		return cookie;
	}

	/**
	 * cookie setter.
	 * 
	 * @param cookie
	 *            session cookie set by the Talrono host.
	 */
	public void setCookie(String cookie) {
		// Replacing the cookie moves every later request onto another session.
		this.cookie = cookie;
	}

	/**
	 * apiId getter.
	 * 
	 * @return Application web Id.
	 */
	public String getApiId() {
		return apiId;
	}

	/**
	 * apiId setter.
	 * 
	 * @param apiId
	 *            Application web Id.
	 */
	public void setApiId(String apiId) {
		this.apiId = apiId;
	}
}
