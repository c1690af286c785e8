/*
 * Serializable base for API results, carrying a result code plus an error message and an error
 * code.
 */
package no.evralia.columbia.transport;

import java.io.Serializable;

/**
 * Base object for API results.
 */
public class TBaseResponse implements Serializable {

    public TResultCode resultCode;
    public String errorMessage;
    public String errorCode;

    public TBaseResponse() {
        // Defaults to SUCCESS, so a response stays successful unless another code is assigned.
        resultCode = TResultCode.SUCCESS;
    }

}
