package com.talrono.api.model.tx;

/**
 * Transaction Model that contains recipient email and recipient commonName.
 * 
 * 
 */
public class AzRmailTransaction extends AzTransaction {
	/**
	 * Recipient Email Address
	 */
	protected String recipientEmail;
	/**
	 * Used to specify recipient name with a Common Name.
	 */
	protected String recipientCommonName;

	/**
	 * Getter property for email recipient
	 * 
	 * @return Email recipient address of the signer
	 */
	public String getRecipientEmail() {
		return recipientEmail;
	}

	/**
	 * Setter for recipient email address.
	 * 
	 * @param recipientEmail
	 *            Sets recipient destination
	 */
	public void setRecipientEmail(String recipientEmail) {
		this.recipientEmail = recipientEmail;
	}

	/**
	 * Plain accessor; no format check is applied to the name.
	 */
	public String getRecipientCommonName() {
		return recipientCommonName;
	}

	/**
	 * Stored as given; null clears the value.
	 */
	public void setRecipientCommonName(String recipientCommonName) {
		this.recipientCommonName = recipientCommonName;
	}
}
