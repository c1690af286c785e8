package com.tortevio.aquarius_http.exception;

/**
 * Thrown when the server answers 401 or 403; the message is the response body. Unchecked, so
 * executors that declare nothing can still catch it and re-authenticate.
 */
public class UnauthorizedException extends RuntimeException {

	/**
	 * Unlike ServerErrorException, this is not a RequestExecutorException.
	 */
	public UnauthorizedException(String body) {
		super(body);
	}

}
