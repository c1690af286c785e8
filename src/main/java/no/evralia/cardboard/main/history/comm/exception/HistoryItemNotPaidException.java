/*
 * Service error type that marks a history item as not yet paid.
 */
package no.evralia.cardboard.main.history.comm.exception;

import com.tortevio.aquarius_http.exception.ServiceErrorException;

public final class HistoryItemNotPaidException extends ServiceErrorException {
    public HistoryItemNotPaidException(String message) {
        super(message);
    }
}
