package com.talrono.api.exception;

/**
 * An runtime exception for any error related to this api.
 * 
 *
 */
public class TalronoApiException extends RuntimeException {
	/**
	 * Unchecked, so callers of the service methods are not forced to catch it; the cause is kept
	 * for the underlying error.
	 */
	public TalronoApiException(String message, Throwable cause) {
		super(message, cause);
	}

	public TalronoApiException(String message) {
		super(message);
	}

	public TalronoApiException(Throwable cause) {
		super(cause);
	}
}
