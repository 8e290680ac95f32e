package com.talrono.api.model.tx;

/**
 * Sign+ Transaction Model: a sign transaction with the code that the signer
 * confirms.
 * 
 * 
 */
public class AzSignPlusTransaction extends AzSignTransaction {
	/**
	 * Any non-null code, even empty, sends the transaction as a Sign+.
	 */
	protected String code;

	/**
	 * code getter.
	 * 
	 * @return Sign+ code.
	 */
	public String getCode() {
		return code;
	}

	/**
	 * code setter.
	 * 
	 * @param code
	 *            Sign+ code.
	 */
	public void setCode(String code) {
		// Null keeps a plain sign; an empty code is still sent, and the test host answers SIGN KO.
		this.code = code;
	}
}
