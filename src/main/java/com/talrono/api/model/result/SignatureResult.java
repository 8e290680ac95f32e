package com.talrono.api.model.result;

/**
 * Result of a sign, deal or registered mail request, with the id that the
 * Talrono host gave to it.
 * 
 * @see ServiceResult
 * 
 */
public class SignatureResult extends ServiceResult {
	/**
	 * Null unless the host answered OK.
	 */
	protected String signatureId;

	/**
	 * signatureId getter.
	 * 
	 * @return id of the signature given by the Talrono host.
	 */
	public String getSignatureId() {
		return signatureId;
	}

	/**
	 * signatureId setter.
	 * 
	 * @param signatureId
	 *            id of the signature given by the Talrono host.
	 */
	public void setSignatureId(String signatureId) {
		// ResponseUtil sets this from the fourth token of an OK reply, e.g. 17 from SIGN OK ID 17.
		this.signatureId = signatureId;
	}
}
