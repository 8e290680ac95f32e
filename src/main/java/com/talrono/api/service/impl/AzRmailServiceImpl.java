/*
 * Uploads one document to /basic/signRmail for a single named recipient. The caller gives either
 * credentials, which are logged in through AzServiceImpl and logged out afterwards, or a token
 * that stays open. The reply is parsed the same way as the other sign services.
 */
package com.talrono.api.service.impl;

import com.talrono.api.model.Credentials;
import com.talrono.api.model.SessionToken;
import com.talrono.api.model.result.HttpResult;
import com.talrono.api.model.result.LoginResult;
import com.talrono.api.model.result.SignatureResult;
import com.talrono.api.model.tx.AzRmailTransaction;
import com.talrono.api.service.AzRmailService;
import com.talrono.api.util.ResponseUtil;

import java.util.HashMap;
import java.util.Map;

public class AzRmailServiceImpl extends AzServiceImpl implements AzRmailService {

    @Override
    public SignatureResult sendRmail(AzRmailTransaction azRmailTransaction, Credentials credentials) {
        // keepAlive false: the session from the login is closed once the upload returns.
        return sendRmail(azRmailTransaction, credentials, null, false);
    }

    @Override
    public SignatureResult sendRmail(AzRmailTransaction azRmailTransaction, SessionToken sessionToken) {
        // keepAlive true: the caller's token is used and not logged out.
        return sendRmail(azRmailTransaction, null, sessionToken, true);
    }

    protected SignatureResult sendRmail(AzRmailTransaction azRmailTransaction, Credentials credentials, SessionToken sessionToken, boolean keepAlive) {

        // A failed login returns a result with ok false, with no upload and no logout.
        if (credentials != null) {
            LoginResult loginResult = login(credentials);
            if (!loginResult.isOk()) {
                return refusedLogin(loginResult);
            }
            sessionToken = loginResult.getHttpResult().getSessionToken();
        }

        Map<String, String> params = new HashMap<String, String>();
        // Sends a single recipient address plus its common name. No message, attachment flag or
        // store strategy is sent here.
        params.put("recipientEmail", azRmailTransaction.getRecipientEmail());
        params.put("resourceName", azRmailTransaction.getDocumentTitle());
        params.put("recipientCommonName", azRmailTransaction.getRecipientCommonName());
        // Optional fields go in only when they are non-null and non-empty.
        if (azRmailTransaction.getInternalFolderReference() != null && !"".equals(azRmailTransaction.getInternalFolderReference())) {
            params.put("internalFolderReference", azRmailTransaction.getInternalFolderReference());
        }
        if (azRmailTransaction.getFileName() != null && !"".equals(azRmailTransaction.getFileName())) {
            params.put("fileName", azRmailTransaction.getFileName());
        }

        HttpResult httpResult = httpHelper.doPostMultipart("/basic/signRmail", httpConfiguration, sessionToken, azRmailTransaction.getFile(), "file", params);
        String resSign = ResponseUtil.getBasicResponse(httpResult);

        SignatureResult result = new SignatureResult();
        result.setHttpResult(httpResult);
        result.setBasicResponse(resSign);

        // With "OK" as the second word of the reply, the fourth word becomes the signature id;
        // otherwise ok is not set.
        String[] resSignSplit = resSign.split("\\s");

        if (resSignSplit[1].equals("OK")) {
            result.setOk(true);
            result.setSignatureId(resSignSplit[3]);
        }

        if (!keepAlive) {
            // Logs out with the token the upload used, either the one from the login or the
            // caller's.
            logout(sessionToken);
        }

        return result;
    }

}
