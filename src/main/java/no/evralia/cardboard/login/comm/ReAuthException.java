/*
 * Signals that re-authentication failed; the no-argument constructor uses a fixed default message.
 */
package no.evralia.cardboard.login.comm;

import com.tortevio.aquarius_http.exception.RequestExecutorException;

public class ReAuthException extends RequestExecutorException {

    public ReAuthException() {
        super("Could not re-authenticate");
    }

    public ReAuthException(String message) {
        super(message);
    }

}
