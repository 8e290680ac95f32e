package com.talrono.api.model.result;

import com.talrono.api.exception.TalronoApiException;
import com.talrono.api.model.SessionToken;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.HttpMethod;

/**
 * Wrapper of the result of Http Requests.
 * 
 * @see ServiceResult
 * @see SignatureResult
 * 
 */
public class HttpResult {
	protected HttpMethod httpMethod;
	protected SessionToken sessionToken;

	/**
	 * Session Token result getter
	 * 
	 * @return The SessionToken used in the service providing the result
	 */
	public SessionToken getSessionToken() {
		return sessionToken;
	}

	/**
	 * Session Token result setter
	 * 
	 * @param sessionToken
	 *            The SessionToken used in the service providing the result
	 */
	public void setSessionToken(SessionToken sessionToken) {
		this.sessionToken = sessionToken;
	}

	/**
	 * Returns the ResponseBodyAsStream from Apache Commons http {HttpMethod}
	 * 
	 * @return Same functionality as {HttpMethod.getResponseBodyAsStream}
	 */
	public InputStream getHttpResponse() {
		try {
			// The stream belongs to the HTTP method; read it before releaseConnection is called.
			return httpMethod.getResponseBodyAsStream();
		} catch (IOException e) {
			// Wraps the checked IOException so callers see only the unchecked api exception.
			throw new TalronoApiException("Error reading http response stream", e);
		}
	}

	/**
	 * Get the Httpmethod {PostMethod or a GetMethod} that generated the result.
	 * 
	 * @return The HttpMethod generating the result.
	 */
	public HttpMethod getHttpMethod() {
		return httpMethod;
	}

	/**
	 * Store the HttpResult's associated HttpMethod.
	 * 
	 * @param httpMethod
	 *            HTTPMethod an object of {@code PostMethod} or {@code GetMethod}
	 */
	public void setHttpMethod(HttpMethod httpMethod) {
		this.httpMethod = httpMethod;
	}

	/**
	 * Same functionality as HTTPMethod.releaseConnection. From Apache Commons
	 * HTTPCLient. Important to be called at end of methods using Talrono WS in
	 * order to release the http connection.
	 */
	public void releaseConnection() {
		// Must be called once the response is read, or the connection stays held; throws
		// NullPointerException if no method was set.
		httpMethod.releaseConnection();
	}
}
