/*
 * Checked exception for a response stream that could not be converted, optionally wrapping the
 * underlying cause.
 */
package com.tortevio.aquarius_http.response;

@SuppressWarnings("WeakerAccess")
public class ResponseStreamConverterException extends Exception {

    public ResponseStreamConverterException(String detailMessage) {
        super(detailMessage);
    }

    public ResponseStreamConverterException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
