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
	 * Short form of doInit without a prefix list and user name.
	 */
	ClicInitResult doInit(String email, String pin, String password, String confirmPassword, String raContact);

	ClicInitResult doInit(String email, String pin, String password, String confirmPassword, String raContact, String prefixList, String userName);

	/**
	 * The account token is sent as a file together with the pin.
	 */
	ClicLoginResult doLogin(String email, File accountToken, String pin);

	SignatureResult doSign(String apiID, SessionToken token);
}
