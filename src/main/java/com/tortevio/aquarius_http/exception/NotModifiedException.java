/*
 * Thrown for HTTP 304; as a RequestExecutorException it reaches callers unwrapped.
 */
package com.tortevio.aquarius_http.exception;

public class NotModifiedException extends RequestExecutorException {

	public NotModifiedException(String msg) {
		super(msg);
	}

}
