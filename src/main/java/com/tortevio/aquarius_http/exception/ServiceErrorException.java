package com.tortevio.aquarius_http.exception;

/**
 * An error the service reports in the body of an otherwise successful response. It passes
 * through the executor unchanged, like every RequestExecutorException.
 */
public class ServiceErrorException extends RequestExecutorException {

	private final Object errorObject;

	/**
	 * Leaves the error object null, so callers of getErrorObject must handle null.
	 */
	public ServiceErrorException(String msg) {
		this(msg, null);
	}

	public ServiceErrorException(String msg, Object errorObject) {
		super(msg);
		this.errorObject = errorObject;
	}

	public Object getErrorObject() {
		return errorObject;
	}

}
