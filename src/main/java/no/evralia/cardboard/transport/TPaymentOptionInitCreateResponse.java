/*
 * Returns the redirectUrl a client follows to begin creating a payment option.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TPaymentOptionInitCreateResponse extends TBaseResponse implements Serializable {
    public String redirectUrl;
}
