package com.talrono.api.service;

import com.talrono.api.model.SessionToken;
import com.talrono.api.model.result.ClicInitResult;
import com.talrono.api.model.result.ClicLoginResult;
import com.talrono.api.model.result.SignatureResult;

import java.io.File;

/**
 * Service used to manage tasks related with Clic Authentication : logins and
 * initialization.
 * 
 * 
 */
public interface AzClicService extends AzBaseService {

	/**
	 * Short form of doInit without a signature format and response format.
	 */
	ClicInitResult doInit(String token, String secret, String email, String documentUrl, String callbackUrl);

	ClicInitResult doInit(String token, String secret, String email, String documentUrl, String signatureFormat, String callbackUrl, String responseFormat);

	/**
	 * The keystore is sent as a file together with its password.
	 */
	ClicLoginResult doLogin(String sessionId, File keystore, String password);

	SignatureResult doSign(String secret, SessionToken sessionToken);
}
