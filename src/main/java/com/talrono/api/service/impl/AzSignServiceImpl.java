/*
 * Sends a document for signature, either plain through /basic/sign or with a code through
 * /basic/signPlus. Four public entry points unpack a transaction into one protected worker. Plain
 * signing passes a null code; plus signing passes the transaction's code. Each entry point also
 * chooses between credentials, which log in first and log out after, and a caller's token, which
 * stays open. The worker builds the form, posts the file as multipart, and reads the signature id
 * from the reply when its second word is "OK".
 */
package com.talrono.api.service.impl;

import com.talrono.api.model.Credentials;
import com.talrono.api.model.SessionToken;
import com.talrono.api.model.StoreStrategy;
import com.talrono.api.model.result.HttpResult;
import com.talrono.api.model.result.LoginResult;
import com.talrono.api.model.result.SignatureResult;
import com.talrono.api.model.tx.AzSignPlusTransaction;
import com.talrono.api.model.tx.AzSignTransaction;
import com.talrono.api.service.AzSignService;
import com.talrono.api.util.ResponseUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AzSignServiceImpl extends AzServiceImpl implements AzSignService {

    @Override
    public SignatureResult doSign(AzSignTransaction azSignTransaction, Credentials credentials) {
        // Plain sign with credentials: the null code routes the upload to /basic/sign, and
        // keepAlive false closes the session afterwards.
        return doSign(azSignTransaction.getFile(), azSignTransaction.getFileName(), azSignTransaction.getDocumentTitle(), azSignTransaction.getRecipientEmail(), azSignTransaction.getInternalFolderReference(), azSignTransaction.getMessage(), null, azSignTransaction.isMailAttachement(), azSignTransaction.getStoreStrategy(), credentials, null, false);
    }

    @Override
    public SignatureResult doSign(AzSignTransaction azSignTransaction, SessionToken sessionToken) {
        // Plain sign on the caller's session: code null, keepAlive true, no logout.
        return doSign(azSignTransaction.getFile(), azSignTransaction.getFileName(), azSignTransaction.getDocumentTitle(), azSignTransaction.getRecipientEmail(), azSignTransaction.getInternalFolderReference(), azSignTransaction.getMessage(), null, azSignTransaction.isMailAttachement(), azSignTransaction.getStoreStrategy(), null, sessionToken, true);
    }

    @Override
    public SignatureResult doSignPlus(AzSignPlusTransaction azSignPlusTransaction, Credentials credentials) {
        // Plus sign with credentials: the transaction's code decides the endpoint in the worker. A
        // null code would still go to /basic/sign.
        return doSign(azSignPlusTransaction.getFile(), azSignPlusTransaction.getFileName(), azSignPlusTransaction.getDocumentTitle(), azSignPlusTransaction.getRecipientEmail(), azSignPlusTransaction.getInternalFolderReference(), azSignPlusTransaction.getMessage(), azSignPlusTransaction.getCode(), azSignPlusTransaction.isMailAttachement(), azSignPlusTransaction.getStoreStrategy(), credentials, null, false);
    }

    @Override
    public SignatureResult doSignPlus(AzSignPlusTransaction azSignPlusTransaction, SessionToken sessionToken) {
        // Plus sign on the caller's session, with no logout afterwards.
        return doSign(azSignPlusTransaction.getFile(), azSignPlusTransaction.getFileName(), azSignPlusTransaction.getDocumentTitle(), azSignPlusTransaction.getRecipientEmail(), azSignPlusTransaction.getInternalFolderReference(), azSignPlusTransaction.getMessage(), azSignPlusTransaction.getCode(), azSignPlusTransaction.isMailAttachement(), azSignPlusTransaction.getStoreStrategy(), null, sessionToken, true);
    }

    /**
     * Shared worker. Credentials, when non-null, override sessionToken, and keepAlive false
     * triggers a logout after the upload.
     */
    protected SignatureResult doSign(File file, String fileName, String documentTitle, String recipientEmail, String internalFolderReference, String message, String code, boolean isMailAttachement, StoreStrategy storeStrategy, Credentials credentials, SessionToken sessionToken, boolean keepAlive) {

        // A failed login returns a result with ok false and no signature id, and skips logout.
        if (credentials != null) {
            LoginResult loginResult = login(credentials);
            if (!loginResult.isOk()) {
                return refusedLogin(loginResult);
            }
            // The token comes from the checkLogged response returned by login, which carries it.
            sessionToken = loginResult.getHttpResult().getSessionToken();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("recipientEmail", recipientEmail);
        params.put("resourceName", documentTitle);
        params.put("message", message);
        // Folder reference and file name are sent only when they are non-null and non-empty.
        if (internalFolderReference != null && !"".equals(internalFolderReference)) {
            params.put("internalFolderReference", internalFolderReference);
        }
        if (fileName != null && !"".equals(fileName)) {
            params.put("fileName", fileName);
        }
        // The flag is sent as "true" or "false", and the store strategy by its enum constant name.
        params.put("mailAttachement", Boolean.toString(isMailAttachement));
        params.put("storeStrategy", storeStrategy.name());

        HttpResult httpResult;
        String resSign;

        // Any non-null code, even "", selects /basic/signPlus and adds the "code" field; only null
        // selects /basic/sign.
        if (code != null) {
            params.put("code", code);
            httpResult = httpHelper.doPostMultipart("/basic/signPlus", httpConfiguration, sessionToken, file, "file", params);
            resSign = ResponseUtil.getBasicResponse(httpResult);
        } else {
            httpResult = httpHelper.doPostMultipart("/basic/sign", httpConfiguration, sessionToken, file, "file", params);
            resSign = ResponseUtil.getBasicResponse(httpResult);
        }

        SignatureResult result = new SignatureResult();
        result.setHttpResult(httpResult);
        result.setBasicResponse(resSign);

        // For a reply "a OK b 42", the split gives [a, OK, b, 42], so ok is true and the signature
        // id is "42".
        String[] resSignSplit = resSign.split("\\s");

        if (resSignSplit[1].equals("OK")) {
            result.setOk(true);
            result.setSignatureId(resSignSplit[3]);
        }

        if (!keepAlive) {
            // Logs out with the token from the sign response, the one the request was sent with.
            logout(httpResult.getSessionToken());
        }

        return result;
    }

}
