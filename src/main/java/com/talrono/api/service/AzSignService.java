package com.talrono.api.service;

import com.talrono.api.model.Credentials;
import com.talrono.api.model.SessionToken;
import com.talrono.api.model.result.SignatureResult;
import com.talrono.api.model.tx.AzSignPlusTransaction;
import com.talrono.api.model.tx.AzSignTransaction;

/**
 * Service used to manage tasks related with Signature service : specially with
 * Talrono Agent Sign & Sign+.
 *
 */
public interface AzSignService extends AzService {
	/**
	 * Signs a transaction using Talrono credentials.
	 * 
	 * @param azTransaction
	 *            Talrono Transaction that needs to be signed.
	 * @param credentials
	 *            Talrono Credentials to use to authenticate signer.
	 * @return A SignatureResult object encapsulating the Sign Http result.
	 */
	SignatureResult doSign(AzSignTransaction azTransaction, Credentials credentials);

	/**
	 * Don't perform a new login, uses an existing session token to perform a
	 * sign call.
	 * 
	 * @param azTransaction
	 *            Talrono Transaction that needs to be signed.
	 * @param token
	 *            Valid token to use for signing.
	 * @return A SignatureResult object encapsulating the Sign Http result
	 */
	SignatureResult doSign(AzSignTransaction azTransaction, SessionToken token);

	/**
	 * Signs + using Talrono credentials.
	 * 
	 * @param azTransaction
	 *            Talrono Transaction that needs to be signed+.
	 * @param credentials
	 *            Talrono Credentials to use to authenticate signer.
	 * @return A SignatureResult object encapsulating the Sign+ Http result.
	 */
	SignatureResult doSignPlus(AzSignPlusTransaction azTransaction, Credentials credentials);

	/**
	 * Don't perform a new login, uses an existing session token to perform a
	 * sign+ call.
	 * 
	 * @param azTransaction
	 *            Talrono Transaction that needs to be signed+.
	 * @param token
	 *            Valid token to use for signing+.
	 * @return A SignatureResult object encapsulating the Sign+ Http result
	 */
	SignatureResult doSignPlus(AzSignPlusTransaction azTransaction, SessionToken token);
}
