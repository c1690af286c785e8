/*
 * Service error type raised when a payment receipt cannot be supported.
 */
package no.evralia.cardboard.main.history.comm.exception;

import com.tortevio.aquarius_http.exception.ServiceErrorException;

public final class PaymentReceiptNotSupportedException extends ServiceErrorException {
    public PaymentReceiptNotSupportedException(String message) {
        super(message);
    }
}
