package com.tortevio.aquarius_http.exception;

/**
 * Thrown when a response cannot be turned into the requested type.
 */
public class UnmarshalException extends RuntimeException {

	/**
	 * Accepts any Throwable as its cause, so runtime parser errors can be wrapped too.
	 */
	public UnmarshalException(String msg, Throwable cause) {
		super(msg, cause);
	}

}
