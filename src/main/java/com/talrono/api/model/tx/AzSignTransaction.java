package com.talrono.api.model.tx;

import com.talrono.api.model.StoreStrategy;

/**
 * Transaction Model of a signature: the recipient of the signed document, the
 * message sent with it and how it is stored.
 * 
 * 
 */
public class AzSignTransaction extends AzTransaction {
	/**
	 * Recipient Email Address
	 */
	protected String recipientEmail;
	/**
	 * The message mailed with the document may be empty, as in the sign example.
	 */
	protected String message;
	/**
	 * Whether the signed document is attached to the mail.
	 */
	protected boolean mailAttachement;
	/**
	 * Must be set: a null strategy can't be sent.
	 */
	protected StoreStrategy storeStrategy;

	/**
	 * Getter property for email recipient
	 * 
	 * @return Email recipient address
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
		// This holds a single address; the deal transaction takes a list instead.
		this.recipientEmail = recipientEmail;
	}

	/**
	 * message getter.
	 * 
	 * @return message sent with the document.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * message setter.
	 * 
	 * @param message
	 *            message sent with the document.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * mailAttachement getter.
	 * 
	 * @return {@code true} if the document is attached to the mail.
	 */
	public boolean isMailAttachement() {
		// This is false when never set, so the signed document is not attached.
		return mailAttachement;
	}

	/**
	 * mailAttachement setter.
	 * 
	 * @param mailAttachement
	 *            {@code true} to attach the document to the mail.
	 */
	public void setMailAttachement(boolean mailAttachement) {
		this.mailAttachement = mailAttachement;
	}

	/**
	 * storeStrategy getter.
	 * 
	 * @return how the signed document is stored.
	 */
	public StoreStrategy getStoreStrategy() {
		return storeStrategy;
	}

	/**
	 * storeStrategy setter.
	 * 
	 * @param storeStrategy
	 *            how the signed document is stored.
	 */
	public void setStoreStrategy(StoreStrategy storeStrategy) {
		this.storeStrategy = storeStrategy;
	}
}
