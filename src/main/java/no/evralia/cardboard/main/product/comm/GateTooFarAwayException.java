/*
 * Service error with a message; being its own ServiceErrorException subtype, callers can catch it
 * separately.
 */
package no.evralia.cardboard.main.product.comm;

import com.tortevio.aquarius_http.exception.ServiceErrorException;

public final class GateTooFarAwayException extends ServiceErrorException {

    public GateTooFarAwayException(String message) {
        super(message);
    }
}
