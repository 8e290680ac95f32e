package com.talrono.api.service.helper;

import com.talrono.api.exception.TalronoApiException;
import com.talrono.api.model.HttpConfiguration;
import com.talrono.api.model.SessionToken;
import com.talrono.api.model.result.HttpResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 * Http helper performs http's get and post with session tokens stored as usual
 * cookies.
 * 
 */
public class HttpHelper {

	/**
	 * Iteration order follows the map, so parameter order is only stable for ordered maps. A null
	 * value becomes a pair with a null value.
	 */
	protected NameValuePair[] buildParams(Map<String, String> parametersMap) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (String key : parametersMap.keySet()) {
			NameValuePair nvp = new NameValuePair(key, parametersMap.get(key));
			list.add(nvp);
		}
		return list.toArray(new NameValuePair[0]);
	}

	/**
	 * Creates a post request to an specified URI, configured with the http
	 * configuration and builds with tokens.
	 * 
	 * @param uri
	 *            ResourceURI of the http host.
	 * @param httpConfiguration
	 *            httpConfiguration to identify where to post the request.
	 * @param token
	 *            Session token to to include in request as cookie.
	 * @param paramsMap
	 *            Params for request.
	 * @return HttpResult that wraps the http response.
	 */
	public HttpResult doPost(String uri, HttpConfiguration httpConfiguration, SessionToken token, Map<String, String> paramsMap) {
		// A new client is built for every request, so no cookie state is shared between calls.
		HttpClient httpClient = initClient(httpConfiguration);
		PostMethod postMethod = new PostMethod(httpConfiguration.getBaseHost() + uri);
		if (token != null) {
			// Stored cookies are ignored so that the only session sent is the token cookie set
			// just below.
			postMethod.getParams().setCookiePolicy(CookiePolicy.IGNORE_COOKIES);
			postMethod.setRequestHeader("Cookie", token.getCookie());
			// Writes into the caller's map, so the caller sees the added apiId after the call; the
			// map must be modifiable.
			paramsMap.put("apiId", token.getApiId());
		}
		postMethod.setRequestBody(buildParams(paramsMap));
		try {
			// The status code is not checked here; non-2xx responses still return a normal result.
			httpClient.executeMethod(postMethod);
		} catch (Exception e) {
			// Released only on failure; on success the caller owns the connection through
			// HttpResult.
			postMethod.releaseConnection();
			throw new TalronoApiException(e);
		}
		HttpResult httpResult = new HttpResult();
		httpResult.setHttpMethod(postMethod);
		httpResult.setSessionToken(token);
		return httpResult;
	}

	/**
	 * Creates a get request to an specified URI, configured with the http
	 * configuration and builds with tokens.
	 * 
	 * @param uri
	 *            ResourceURI of the http host.
	 * @param httpConfiguration
	 *            httpConfiguration to identify where to post the request.
	 * @param token
	 *            Session token to to include in request as cookie.
	 * @return HttpResult that wraps the http response.
	 */
	public HttpResult doGet(String uri, HttpConfiguration httpConfiguration, SessionToken token) {
		HttpClient httpClient = initClient(httpConfiguration);
		GetMethod getMethod = new GetMethod(httpConfiguration.getBaseHost() + uri);
		if (token != null) {
			getMethod.getParams().setCookiePolicy(CookiePolicy.IGNORE_COOKIES);
			getMethod.setRequestHeader("Cookie", token.getCookie());
			// Sent as the query string, as doPost sends it in the body.
			getMethod.setQueryString(new NameValuePair[] { new NameValuePair("apiId", token.getApiId()) });
		}
		try {
			httpClient.executeMethod(getMethod);
		} catch (Exception e) {
			getMethod.releaseConnection();
			throw new TalronoApiException(e);
		}
		HttpResult httpResult = new HttpResult();
		httpResult.setHttpMethod(getMethod);
		httpResult.setSessionToken(token);
		return httpResult;
	}

	/**
	 * Creates a multi part post request to an specified URI, configured with
	 * the http configuration and builds with tokens. This lets us to make a
	 * multipart post with both parameters and file in the request.
	 * 
	 * @param uri
	 *            ResourceURI of the http host.
	 * @param httpConfiguration
	 *            httpConfiguration to identify where to post the request.
	 * @param token
	 *            Session token to to include in request as cookie.
	 * @param file
	 *            file to send with the post.
	 * @param fparam
	 *            param name of the file in the request.
	 * @param params
	 *            Params of the request (params are converted into string
	 *            parts).
	 * @return HttpResult that wraps the http response.
	 */
	public HttpResult doPostMultipart(String uri, HttpConfiguration httpConfiguration, SessionToken token, File file, String fparam, Map<String, String> params) {
		HttpClient httpClient = initClient(httpConfiguration);
		PostMethod filePost = new PostMethod(httpConfiguration.getBaseHost() + uri);
		List<Part> parts = new ArrayList<Part>();
		if (token != null) {
			filePost.getParams().setCookiePolicy(CookiePolicy.IGNORE_COOKIES);
			filePost.setRequestHeader("Cookie", token.getCookie());
			// When a token is present, apiId goes first, before the file and the other parts.
			parts.add(new StringPart("apiId", token.getApiId()));
		}
		try {
			// Fails early if the file does not exist, before any request is sent.
			parts.add(new FilePart(fparam, file));
		} catch (FileNotFoundException e) {
			throw new TalronoApiException(e);
		}
		// The params map must not be null, even when there are no extra fields.
		for (String key : params.keySet()) {
			parts.add(new StringPart(key, params.get(key)));
		}
		// The multipart entity takes the method params, so it shares their settings.
		filePost.setRequestEntity(new MultipartRequestEntity(parts.toArray(new Part[0]), filePost.getParams()));
		try {
			httpClient.executeMethod(filePost);
		} catch (Exception e) {
			// On failure the connection is freed here; on success the caller must release it
			// through HttpResult.
			filePost.releaseConnection();
			throw new TalronoApiException(e);
		}
		HttpResult httpResult = new HttpResult();
		httpResult.setHttpMethod(filePost);
		httpResult.setSessionToken(token);
		return httpResult;
	}

	/**
	 * Creates a new http client, using the proxy (and its credentials, if a
	 * username is set) from the configuration.
	 * 
	 * @param httpConfiguration
	 *            configuration holding the optional proxy settings.
	 * @return the configured http client.
	 */
	protected HttpClient initClient(HttpConfiguration httpConfiguration) {
		HttpClient httpClient = new HttpClient();
		if (httpConfiguration.getProxyConfiguration() != null) {
			// The proxy applies to every request made by this client.
			httpClient.getHostConfiguration().setProxy(httpConfiguration.getProxyConfiguration().getHost(), httpConfiguration.getProxyConfiguration().getPort());
			// Credentials are sent only when a username is set; the password may be null.
			if (httpConfiguration.getProxyConfiguration().getUsername() != null) {
				// AuthScope.ANY offers these credentials to any proxy challenge, whatever the
				// realm.
				httpClient.getState().setProxyCredentials(AuthScope.ANY,
						new UsernamePasswordCredentials(httpConfiguration.getProxyConfiguration().getUsername(), httpConfiguration.getProxyConfiguration().getPassword()));
			}
		}
		return httpClient;
	}
}
