package com.talrono.api.model.result;

/**
 * Base Class of all the services results.
 * 
 * 
 */
public abstract class ServiceResult {
	/**
	 * Raw response text, filled in by the service that builds the result.
	 */
	protected String basicResponse;
	protected HttpResult httpResult;
	/**
	 * Defaults to false, so a result is not ok until a service sets it.
	 */
	protected boolean ok;

	/**
	 * The httpResult getter
	 * 
	 * @return The http result obtained when doing the http request through the
	 *         https channel
	 * @see HttpResult
	 */
	public HttpResult getHttpResult() {
		return httpResult;
	}

	/**
	 * The httpResult setter
	 * 
	 * @param httpResult
	 *            The httpResult obtained when doing the Talrono ws http request .
	 * @see HttpResult
	 */
	public void setHttpResult(HttpResult httpResult) {
		this.httpResult = httpResult;
	}

	/**
	 * Getter for ok is the indicator if the transaction performed ok.
	 * 
	 * @return boolean {@code true} if transaction is ok, {@code false} if
	 *         not.
	 */
	public boolean isOk() {
		return ok;
	}

	/**
	 * Setter of the <b>ok</b> boolean.
	 * 
	 * @param ok
	 *            Sets <b>ok</b> indicating that the transaction passed ok.
	 */
	public void setOk(boolean ok) {
		this.ok = ok;
	}

	/**
	 * @return the basicResponse
	 */
	public String getBasicResponse() {
		return basicResponse;
	}

	/**
	 * @param basicResponse
	 *            the basicResponse to set
	 */
	public void setBasicResponse(String basicResponse) {
		this.basicResponse = basicResponse;
	}
}
