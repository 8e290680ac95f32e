/*
 * Runs the sign service's whole flow from the command line: it logs in with a certificate file,
 * signs one document with the returned session token, and then logs out. Each reply is printed as
 * the host's one-line text, and the flow stops after a refused login.
 */
package com.talrono.api.example;

import com.talrono.api.model.Credentials;
import com.talrono.api.model.HttpConfiguration;
import com.talrono.api.model.SessionToken;
import com.talrono.api.model.StoreStrategy;
import com.talrono.api.model.result.LoginResult;
import com.talrono.api.model.result.SignatureResult;
import com.talrono.api.model.tx.AzSignTransaction;
import com.talrono.api.service.AzServiceFactory;
import com.talrono.api.service.AzSignService;

import java.io.File;

/**
 * Logs in to a Talrono host, signs one document and prints the replies.
 * <p>
 * Arguments: host p12 password apiId document
 * 
 * 
 */
public class SignExample {

	public static void main(String[] args) {
		HttpConfiguration httpConfiguration = new HttpConfiguration();
		httpConfiguration.setBaseHost(args[0]);
		AzSignService signService = AzServiceFactory.getAzSignService(httpConfiguration);

		LoginResult loginResult = signService.login(new Credentials(new File(args[1]), args[2], args[3]));
		System.out.println("login: " + loginResult.getBasicResponse());
		// A refused login carries no usable session token, so nothing further is sent.
		if (!loginResult.isOk()) {
			return;
		}
		// The same token carries the session for both the sign request and the logout.
		SessionToken sessionToken = loginResult.getHttpResult().getSessionToken();

		File document = new File(args[4]);
		AzSignTransaction transaction = new AzSignTransaction();
		transaction.setFile(document);
		transaction.setDocumentTitle(document.getName());
		transaction.setRecipientEmail("");
		transaction.setMessage("");
		transaction.setStoreStrategy(StoreStrategy.BASIC);

		SignatureResult signatureResult = signService.doSign(transaction, sessionToken);
		// The signature id is only read on OK, because it stays null for any other reply.
		System.out.println("sign: " + signatureResult.getBasicResponse() + (signatureResult.isOk() ? ", signature id " + signatureResult.getSignatureId() : ""));
		// Logout ends the session whether or not the signing succeeded.
		signService.logout(sessionToken);
	}
}
