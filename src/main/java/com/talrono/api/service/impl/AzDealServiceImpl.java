/*
 * Sends one document to a list of recipients as a deal, and later processes an existing deal,
 * reusing login, logout and refusedLogin from AzServiceImpl. Each public method calls a protected
 * worker with either credentials or a caller-held token. With credentials the worker logs in first
 * and logs out afterwards; with a token it leaves the session open. The worker builds form
 * parameters, posts them, and splits the basic reply on whitespace. When the second word is "OK",
 * it marks the result ok and takes the fourth word as the signature id.
 */
package com.talrono.api.service.impl;

import com.talrono.api.model.Credentials;
import com.talrono.api.model.SessionToken;
import com.talrono.api.model.result.HttpResult;
import com.talrono.api.model.result.LoginResult;
import com.talrono.api.model.result.SignatureResult;
import com.talrono.api.model.tx.AzDealTransaction;
import com.talrono.api.service.AzDealService;
import com.talrono.api.util.ResponseUtil;

import java.util.HashMap;
import java.util.Map;

public class AzDealServiceImpl extends AzServiceImpl  implements AzDealService{

    @Override
    public SignatureResult doSign(AzDealTransaction azDealTransaction, Credentials credentials) {
        // Credentials form: keepAlive is false, so the session opened by the login is closed after
        // the upload.
        return doSign(azDealTransaction, credentials, null, false);
    }

    @Override
    public SignatureResult doSign(AzDealTransaction azDealTransaction, SessionToken sessionToken) {
        // Token form: keepAlive is true, so the caller's session is left open.
        return doSign(azDealTransaction, null, sessionToken, true);
    }

    protected SignatureResult doSign(AzDealTransaction azDealTransaction, Credentials credentials, SessionToken sessionToken, boolean keepAlive) {

        // Credentials take precedence over any token passed in. A failed login returns a result
        // with ok false, with no upload and no logout.
        if (credentials != null) {
            LoginResult loginResult = login(credentials);
            if (!loginResult.isOk()) {
                return refusedLogin(loginResult);
            }
            sessionToken = loginResult.getHttpResult().getSessionToken();
        }

        Map<String, String> params = new HashMap<String, String>();
        // Joins the recipient list with commas and no spaces, for example ["a@x", "b@y"] gives
        // "a@x,b@y". An empty list gives "".
        int i = 0;
        String recipientEmailString="";
        for (String recipientEmail : azDealTransaction.getRecipientEmails()) {
            if (i != 0) {
                recipientEmailString+=",";
            }
            recipientEmailString+=recipientEmail;
            i++;
        }
        params.put("recipientEmail", recipientEmailString);

        params.put("resourceName", azDealTransaction.getDocumentTitle());
        params.put("message", azDealTransaction.getMessage());
        // Folder reference and file name are sent only when they are non-null and non-empty;
        // otherwise the key is left out.
        if (azDealTransaction.getInternalFolderReference() != null && !"".equals(azDealTransaction.getInternalFolderReference())) {
            params.put("internalFolderReference", azDealTransaction.getInternalFolderReference());
        }
        if (azDealTransaction.getFileName() != null && !"".equals(azDealTransaction.getFileName())) {
            params.put("fileName", azDealTransaction.getFileName());
        }
        // The flag is sent as "true" or "false", and the store strategy as its enum constant name.
        params.put("mailAttachement", Boolean.toString(azDealTransaction.isMailAttachement()));
        params.put("storeStrategy", azDealTransaction.getStoreStrategy().name());

        // The document goes in the multipart part named "file" alongside the form fields.
        HttpResult httpResult = httpHelper.doPostMultipart("/basic/deal", httpConfiguration, sessionToken, azDealTransaction.getFile(), "file", params);
        String resSign = ResponseUtil.getBasicResponse(httpResult);

        SignatureResult result = new SignatureResult();
        result.setHttpResult(httpResult);
        result.setBasicResponse(resSign);

        // For a reply "a OK b 42", the split gives [a, OK, b, 42], so ok becomes true and the
        // signature id is "42". Otherwise ok is not set.
        String[] resSignSplit = resSign.split("\\s");

        if (resSignSplit[1].equals("OK")) {
            result.setOk(true);
            result.setSignatureId(resSignSplit[3]);
        }

        if (!keepAlive) {
            // Logs out using the session token carried by this response, the one the request was
            // sent with.
            logout(httpResult.getSessionToken());
        }

        return result;
    }

    @Override
    public SignatureResult processSign(String dealId, String message, Credentials credentials) {

        // Credentials form of processing: logs in, posts, then logs out.
        return processSign(dealId, message, credentials, null, false);

    }

    /**
     * Token form: the caller's session stays open afterwards.
     */
    public SignatureResult processSign(String dealId, String message, SessionToken sessionToken) {
        return processSign(dealId, message, null, sessionToken, true);
    }

    protected SignatureResult processSign(String dealId, String message, Credentials credentials, SessionToken sessionToken, boolean keepAlive) {

        if (credentials != null) {
            LoginResult loginResult = login(credentials);
            if (!loginResult.isOk()) {
                return refusedLogin(loginResult);
            }
            sessionToken = loginResult.getHttpResult().getSessionToken();
        }

        Map<String, String> params = new HashMap<String, String>();
        // Only the deal id and message are sent, as a plain post with no file.
        params.put("dealId", dealId);
        params.put("message", message);

        HttpResult httpResult = httpHelper.doPost("/basic/deal/process", httpConfiguration, sessionToken, params);
        String resSign = ResponseUtil.getBasicResponse(httpResult);


        SignatureResult result = new SignatureResult();
        result.setHttpResult(httpResult);
        result.setBasicResponse(resSign);

        // Parsed the same way as the deal upload: second word "OK", fourth word the id.
        String[] resSignSplit = resSign.split("\\s");

        if (resSignSplit[1].equals("OK")) {
            result.setOk(true);
            result.setSignatureId(resSignSplit[3]);
        }

        if (!keepAlive) {
            // Logs out with the token the request was sent with, as doSign does.
            logout(sessionToken);
        }

        return result;

    }


}
