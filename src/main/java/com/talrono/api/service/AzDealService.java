package com.talrono.api.service;

import com.talrono.api.model.Credentials;
import com.talrono.api.model.SessionToken;
import com.talrono.api.model.result.SignatureResult;
import com.talrono.api.model.tx.AzDealTransaction;

/**
 * Service used to manage tasks related with Talrono Digital Signature service.
 * 
 * 
 */
public interface AzDealService {
	/**
	 * Logs in with the credentials before signing.
	 */
	SignatureResult doSign(AzDealTransaction azDealTransaction, Credentials credentials);

	/**
	 * Reuses an existing session instead of logging in again.
	 */
	SignatureResult doSign(AzDealTransaction azDealTransaction, SessionToken sessionToken);

	SignatureResult processSign(String dealId, String message, Credentials credentials);

	/**
	 * Reuses an existing session and leaves it open.
	 */
	SignatureResult processSign(String dealId, String message, SessionToken sessionToken);
}
