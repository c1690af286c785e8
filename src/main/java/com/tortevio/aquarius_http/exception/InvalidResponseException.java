package com.tortevio.aquarius_http.exception;

/**
 * Thrown for an HTTP status the executor does not handle; the message is the response body. The
 * executor wraps it, so callers find it as the cause of a RequestExecutorException.
 */
public class InvalidResponseException extends RuntimeException {

	/**
	 * The response body becomes the message as given, with no prefix.
	 */
	public InvalidResponseException(String body) {
		super(body);
	}

}
