package com.talrono.api.model.tx;

import java.io.File;

/**
 * Base transaction model: the document to send and how it is named and filed
 * on the Talrono host.
 * 
 * 
 */
public class AzTransaction {
	/**
	 * Document uploaded with the request.
	 */
	protected File file;
	/**
	 * Optional; sent only when not empty.
	 */
	protected String fileName;
	/**
	 * The sign example uses the file's own name as the title.
	 */
	protected String documentTitle;
	/**
	 * Optional; sent only when not empty.
	 */
	protected String internalFolderReference;

	/**
	 * file getter.
	 * 
	 * @return document to send.
	 */
	public File getFile() {
		return file;
	}

	/**
	 * file setter.
	 * 
	 * @param file
	 *            document to send.
	 */
	public void setFile(File file) {
		// The file is read when the request is sent; a missing file makes the call throw
		// TalronoApiException.
		this.file = file;
	}

	/**
	 * fileName getter.
	 * 
	 * @return name given to the document on the host.
	 */
	public String getFileName() {
		// May stay null, which leaves the name out of the request.
		return fileName;
	}

	/**
	 * fileName setter.
	 * 
	 * @param fileName
	 *            name given to the document on the host.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * documentTitle getter.
	 * 
	 * @return title of the document.
	 */
	public String getDocumentTitle() {
		return documentTitle;
	}

	/**
	 * documentTitle setter.
	 * 
	 * @param documentTitle
	 *            title of the document.
	 */
	public void setDocumentTitle(String documentTitle) {
		this.documentTitle = documentTitle;
	}

	/**
	 * internalFolderReference getter.
	 * 
	 * @return the caller's own reference of the folder.
	 */
	public String getInternalFolderReference() {
		return internalFolderReference;
	}

	/**
	 * internalFolderReference setter.
	 * 
	 * @param internalFolderReference
	 *            the caller's own reference of the folder.
	 */
	public void setInternalFolderReference(String internalFolderReference) {
		this.internalFolderReference = internalFolderReference;
	}
}
