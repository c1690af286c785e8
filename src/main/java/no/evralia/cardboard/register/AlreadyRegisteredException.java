/*
 * A ServiceErrorException subtype that carries only a message; RegisterActivity reacts to it by
 * clearing the stored token and restarting.
 */
package no.evralia.cardboard.register;

import com.tortevio.aquarius_http.exception.ServiceErrorException;

public class AlreadyRegisteredException extends ServiceErrorException {

    public AlreadyRegisteredException(final String message) {
        super(message);
    }
}
