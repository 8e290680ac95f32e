package com.talrono.api.util;

import com.talrono.api.exception.TalronoApiException;
import com.talrono.api.model.SessionToken;
import com.talrono.api.model.result.ClicInitResult;
import com.talrono.api.model.result.ClicLoginResult;
import com.talrono.api.model.result.HttpResult;
import com.talrono.api.model.result.ServiceResult;
import com.talrono.api.model.result.SignatureResult;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the Talrono host's one line replies, e.g. "SIGN OK ID 17" or
 * "LOGIN KO": split on whitespace, token 1 is the status and token 3 the id.
 * 
 * 
 */
public final class ResponseUtil {

	/**
	 * Reads the whole reply and releases the connection.
	 * 
	 * @param httpResult
	 *            result of the http request.
	 * @return the reply's text, without surrounding whitespace.
	 */
	public static String getBasicResponse(HttpResult httpResult) {
		// The finally releases the connection after the stream closes, whether or not reading
		// fails.
		try (InputStream in = httpResult.getHttpResponse()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		} catch (IOException e) {
			// IOException is wrapped so callers only see TalronoApiException.
			throw new TalronoApiException("Error reading http response", e);
		} finally {
			httpResult.releaseConnection();
		}
	}

	/**
	 * Builds a signature result, with the signature id when the host answered
	 * OK.
	 * 
	 * @param httpResult
	 *            result of the http request.
	 * @return the signature result.
	 */
	public static SignatureResult buildSignatureResult(HttpResult httpResult) {
		SignatureResult result = build(new SignatureResult(), httpResult);
		if (result.isOk()) {
			// Token 3 of an OK reply, e.g. 17 from SIGN OK ID 17; KO replies keep a null id.
			result.setSignatureId(result.getBasicResponse().split("\\s")[3]);
		}
		return result;
	}

	/**
	 * Builds a clic init result; the clic session id stands in its basic
	 * response.
	 * 
	 * @param httpResult
	 *            result of the http request.
	 * @return the clic init result.
	 */
	public static ClicInitResult buildClicInitResult(HttpResult httpResult) {
		return build(new ClicInitResult(), httpResult);
	}

	/**
	 * Builds a clic login result.
	 * 
	 * @param httpResult
	 *            result of the http request.
	 * @param sessionToken
	 *            session token put on the http result when not null.
	 * @return the clic login result.
	 */
	public static ClicLoginResult buildClicLoginResult(HttpResult httpResult, SessionToken sessionToken) {
		if (sessionToken != null) {
			// The token is set before build so the result's http result carries the clic session.
			httpResult.setSessionToken(sessionToken);
		}
		return build(new ClicLoginResult(), httpResult);
	}

	/**
	 * Reads and releases the reply first, then fills the fields shared by every ServiceResult.
	 */
	private static <T extends ServiceResult> T build(T result, HttpResult httpResult) {
		String response = getBasicResponse(httpResult);
		// The http result is kept even on KO, so its session token stays reachable.
		result.setHttpResult(httpResult);
		result.setBasicResponse(response);
		// Only an exact OK as token 1 counts; LOGIN KO is false, and a one-word reply throws
		// ArrayIndexOutOfBoundsException.
		result.setOk("OK".equals(response.split("\\s")[1]));
		return result;
	}
}
