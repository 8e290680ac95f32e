package com.talrono.api.service;

import com.talrono.api.model.Credentials;
import com.talrono.api.model.SessionToken;
import com.talrono.api.model.result.LoginResult;

import java.io.File;

/**
 * Service used to manage tasks related with Talrono Authentication : logins and
 * logouts.
 * 
 * 
 */
public interface AzService extends AzBaseService {

	/**
	 * Checks the session state for the given token.
	 */
	public LoginResult isLogged(SessionToken sessionToken);

	public LoginResult login(Credentials credentials);

	/**
	 * Same as login(Credentials), with the three values passed separately.
	 */
	public LoginResult login(File p12, String password, String apiId);

	public void logout(SessionToken sessionToken);
}
