/*
 * Runs the CLIC signing flow over an HttpHelper using a shared HttpConfiguration. doInit posts the
 * request parameters to /clic/init.html. doLogin opens /clic/start.html for the session id, posts
 * the keystore and password to the security check, keeps the returned Set-Cookie as a
 * SessionToken, and loads the confirm page with it. doSign posts the secret back to the confirm
 * page under a SessionToken like the one doLogin builds. The helper and configuration are used by
 * every call and can be swapped through the setters.
 */
package com.talrono.api.service.impl;

import com.talrono.api.exception.TalronoApiException;
import com.talrono.api.model.HttpConfiguration;
import com.talrono.api.model.SessionToken;
import com.talrono.api.model.result.ClicInitResult;
import com.talrono.api.model.result.ClicLoginResult;
import com.talrono.api.model.result.HttpResult;
import com.talrono.api.model.result.SignatureResult;
import com.talrono.api.service.AzClicService;
import com.talrono.api.service.helper.HelperFactory;
import com.talrono.api.service.helper.HttpHelper;
import com.talrono.api.util.ResponseUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class AzClicServiceImpl implements AzClicService {

    /**
     * Default helper from the factory; setHttpHelper replaces it for all later calls.
     */
    private HttpHelper httpHelper = HelperFactory.getHttpHelper();
    /**
     * Starts as a fresh default instance rather than null, so calls can run before
     * setHttpConfiguration.
     */
    private HttpConfiguration httpConfiguration = new HttpConfiguration();

    @Override
    public ClicInitResult doInit(String token, String secret, String email, String documentUrl, String callbackUrl) {
        // Short form that passes null for signatureFormat and responseFormat; both keys still go
        // into the parameter map, with null values.
        return doInit (token, secret, email, documentUrl, null, callbackUrl, null);
    }

    @Override
    public ClicInitResult doInit(String token, String secret, String email, String documentUrl, String signatureFormat, String callbackUrl, String responseFormat) {

        // All seven keys are always put, even when null; signatureFormat travels under the name
        // "pdfMode".
        Map<String, String> params = new HashMap<String, String>();
        params.put("secret", secret);
        params.put("token", token);
        params.put("email", email);
        params.put("documentUrl", documentUrl);
        params.put("callbackUrl", callbackUrl);
        params.put("responseFormat", responseFormat);
        params.put("pdfMode", signatureFormat);

        try {
            // Any failure in the post or in building the result is wrapped in TalronoApiException,
            // so callers see one unchecked type.
            return ResponseUtil.buildClicInitResult(httpHelper.doPost("/clic/init.html", httpConfiguration, null, params));
        } catch (Exception e) {
            throw new TalronoApiException(e);
        }

    }

    @Override
    public ClicLoginResult doLogin(String sessionId, File keystore, String password) {

        // The start page is requested first and its response is dropped at once, with the
        // connection released.
        httpHelper.doGet("/clic/start.html?id="+sessionId, httpConfiguration, null).releaseConnection();

        Map<String, String> params = new HashMap<String, String>();
        params.put("clicSessionId", sessionId);
        params.put("j_password", password);

        // The keystore is uploaded as the "j_key" part next to the password. The session cookie
        // that the login sets is the session token of the confirm page and of doSign.
        HttpResult loginResult = httpHelper.doPostMultipart("/j_spring_security_check", httpConfiguration, null, keystore, "j_key", params);
        SessionToken sessionToken = new SessionToken();
        // Keeps the whole Set-Cookie header value as the cookie, read before the connection is
        // released below.
        sessionToken.setCookie(loginResult.getHttpMethod().getResponseHeader("Set-Cookie").getValue());
        loginResult.releaseConnection();

        // This response is not released here; it goes with the token into buildClicLoginResult.
        HttpResult httpResult = httpHelper.doGet("/clic/confirm.html", httpConfiguration, sessionToken);

        return ResponseUtil.buildClicLoginResult(httpResult, sessionToken);

    }

    @Override
    public SignatureResult doSign(String secret, SessionToken sessionToken) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("secret", secret);

        // Unlike doInit, failures here are not wrapped in TalronoApiException.
        HttpResult httpResult = httpHelper.doPost("/clic/confirm.html", httpConfiguration, sessionToken, params);

        return ResponseUtil.buildSignatureResult(httpResult);

    }

    @Override
    public void setHttpConfiguration(HttpConfiguration httpConfiguration) {
        this.httpConfiguration = httpConfiguration;
    }

    @Override
    public void setHttpHelper(HttpHelper httpHelper) {
        this.httpHelper = httpHelper;
    }

}
