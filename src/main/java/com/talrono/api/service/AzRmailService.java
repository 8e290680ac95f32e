package com.talrono.api.service;

import com.talrono.api.model.Credentials;
import com.talrono.api.model.SessionToken;
import com.talrono.api.model.result.SignatureResult;
import com.talrono.api.model.tx.AzRmailTransaction;

/**
 * Service used to manage tasks related with Signature service : specially with
 * Talrono RMail.
 * 
 * 
 */
public interface AzRmailService extends AzService {
	/**
	 * Logs in with the credentials before sending.
	 */
	SignatureResult sendRmail(AzRmailTransaction azRmailTransaction, Credentials credentials);

	/**
	 * Uses an existing session token; no new login is made.
	 */
	SignatureResult sendRmail(AzRmailTransaction azRmailTransaction, SessionToken sessionToken);
}
