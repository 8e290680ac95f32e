package com.talrono.api.model.tx;

import com.talrono.api.model.StoreStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Deal Transaction Model: one document sent to several recipients.
 * 
 * 
 */
public class AzDealTransaction extends AzTransaction {
	/**
	 * Sent joined with commas.
	 */
	protected List<String> recipientEmails = new ArrayList<String>();
	/**
	 * The message goes with the document to every recipient.
	 */
	protected String message;
	/**
	 * Whether the document is attached to the mail.
	 */
	protected boolean mailAttachement;
	/**
	 * Must be set: a null strategy can't be sent.
	 */
	protected StoreStrategy storeStrategy;

	/**
	 * recipientEmails getter.
	 * 
	 * @return Email addresses of the recipients.
	 */
	public List<String> getRecipientEmails() {
		// This returns the live list, so adding to it changes the recipients.
		return recipientEmails;
	}

	/**
	 * recipientEmails setter.
	 * 
	 * @param recipientEmails
	 *            Email addresses of the recipients.
	 */
	public void setRecipientEmails(List<String> recipientEmails) {
		this.recipientEmails = recipientEmails;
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
		// This is false when never set, so the document is not attached.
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
	 * @return how the document is stored.
	 */
	public StoreStrategy getStoreStrategy() {
		return storeStrategy;
	}

	/**
	 * storeStrategy setter.
	 * 
	 * @param storeStrategy
	 *            how the document is stored.
	 */
	public void setStoreStrategy(StoreStrategy storeStrategy) {
		this.storeStrategy = storeStrategy;
	}
}
