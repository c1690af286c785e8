/*
 * Checked request-execution failure; execute passes it and its subclasses through, wrapping other
 * failures in it.
 */
package com.tortevio.aquarius_http.exception;

import java.io.IOException;

public class RequestExecutorException extends IOException {

	public RequestExecutorException(String msg) {
		super(msg);
	}

	public RequestExecutorException(String msg, Throwable throwable) {
		super(msg,throwable);
	}

}
