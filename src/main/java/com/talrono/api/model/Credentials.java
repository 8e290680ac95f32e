package com.talrono.api.model;

import java.io.File;

/**
 * Credentials class. The three properties required for any service :
 * <p>
 * <ui> <li><b>p12</b> is the Talrono Mobile Digital Certificate's location</li>
 * <li><b>password</b> which use to access to this Certificate</li>
 * <li><b>apiId</b> which use to identify the web application that uses
 * Talrono's api</li></ui>
 * 
 * 
 */
public class Credentials {
	/**
	 * Stored exactly as given; no existence or readability check is made here.
	 */
	private File p12;
	private String password;
	/**
	 * All three fields are set only by the constructor and have no setters, so an instance never
	 * changes after creation.
	 */
	private String apiId;

	/**
	 * Create credentials by passing parameters manually without checking
	 * anything.
	 * 
	 * @param p12
	 *            Path of the digital certificate loaded from Talrono Mobile.
	 * @param password
	 *            Password of the mobile certificate.
	 * @param apiId
	 *            Web application ID that uses the certificate.
	 */
	public Credentials(File p12, String password, String apiId) {
		this.p12 = p12;
		this.password = password;
		this.apiId = apiId;
	}

	/**
	 * p12 Getter
	 * 
	 * @return digital certificate.
	 */
	public File getP12() {
		return p12;
	}

	/**
	 * password getter.
	 * 
	 * @return mobile certificate password.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * apiId getter.
	 * 
	 * @return Application web Id.
	 */
	public String getApiId() {
		return apiId;
	}
}
