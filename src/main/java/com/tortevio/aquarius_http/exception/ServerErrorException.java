package com.tortevio.aquarius_http.exception;

/**
 * Thrown when the server answers 500; the message is the response body.
 */
public class ServerErrorException extends RequestExecutorException {

	/**
	 * A RequestExecutorException, so it passes the executor unchanged.
	 */
	public ServerErrorException(String body) {
		super(body);
	}

}
