/*
 * Wraps a single TOrderPaymentReceipt in a TBaseResponse, and the receipt may be null.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TOrderPaymentReceiptResponse extends TBaseResponse implements Serializable {
    public TOrderPaymentReceipt receipt;
}
