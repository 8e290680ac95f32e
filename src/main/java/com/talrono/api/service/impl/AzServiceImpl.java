/*
 * Base service shared by the sign, deal and rmail services. login posts a p12 keystore, password
 * and apiId to the security check, builds a SessionToken from the Set-Cookie header and the apiId,
 * then verifies it through isLogged. isLogged reads /basic/checkLogged and marks the result ok
 * when the second word of the reply is "OK". logout requests /logout.jsp. The protected helper and
 * configuration fields are shared with subclasses and passed unchanged to every HTTP call.
 */
package com.talrono.api.service.impl;

import com.talrono.api.model.Credentials;
import com.talrono.api.model.HttpConfiguration;
import com.talrono.api.model.SessionToken;
import com.talrono.api.model.result.HttpResult;
import com.talrono.api.model.result.LoginResult;
import com.talrono.api.model.result.SignatureResult;
import com.talrono.api.service.AzService;
import com.talrono.api.service.helper.HelperFactory;
import com.talrono.api.service.helper.HttpHelper;
import com.talrono.api.util.ResponseUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AzServiceImpl implements AzService {

    /**
     * Null until setHttpConfiguration is called; it is passed as-is to every helper call.
     */
    protected HttpConfiguration httpConfiguration;
    protected HttpHelper httpHelper = HelperFactory.getHttpHelper();

    @Override
    public LoginResult login(Credentials credentials) {
        // Unpacks the credentials into the keystore, password and apiId form.
        return login(credentials.getP12(), credentials.getPassword(), credentials.getApiId());
    }

    @Override
    public LoginResult login(File p12, String password, String apiId) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("j_password", password);
        params.put("apiId", apiId);

        // No token yet, so null is passed; the keystore is uploaded as the "j_key" part.
        HttpResult httpResult = httpHelper.doPostMultipart("/j_spring_security_check", httpConfiguration, null, p12, "j_key", params);

        // The cookie must be read before the connection is released below.
        String setCookie = httpResult.getHttpMethod().getResponseHeader("Set-Cookie").getValue();

        // Release connection
        httpResult.releaseConnection();

        SessionToken sessionToken = new SessionToken();
        sessionToken.setApiId(apiId);
        sessionToken.setCookie(setCookie);

        // This login result is not returned, so the token stored here is not what callers read.
        httpResult.setSessionToken(sessionToken);

        // The returned result wraps the checkLogged response, not the login response; doGet puts
        // the same session token on its HttpResult.
        return isLogged(sessionToken);
    }

    @Override
    public LoginResult isLogged(SessionToken token) {
        HttpResult checkLoggedResult = httpHelper.doGet("/basic/checkLogged", httpConfiguration, token);
        String resLogin = ResponseUtil.getBasicResponse(checkLoggedResult);

        // For a reply "x OK", the second word matches and ok becomes true; any other second word
        // leaves ok unset.
        String[] resLoginSplit = resLogin.split("\\s");

        LoginResult loginResult = new LoginResult();
        loginResult.setBasicResponse(resLogin);
        loginResult.setHttpResult(checkLoggedResult);

        if ("OK".equals(resLoginSplit[1])) {
            loginResult.setOk(true);
        }

        return loginResult;
    }

    @Override
    public void logout(SessionToken token) {
        // The logout response is neither read nor released here.
        httpHelper.doGet("/logout.jsp", httpConfiguration, token);
    }

    /**
     * Result of a call stopped by a refused login: ok false, with the login's reply.
     */
    protected SignatureResult refusedLogin(LoginResult loginResult) {
        SignatureResult result = new SignatureResult();
        result.setHttpResult(loginResult.getHttpResult());
        result.setBasicResponse(loginResult.getBasicResponse());
        return result;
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
