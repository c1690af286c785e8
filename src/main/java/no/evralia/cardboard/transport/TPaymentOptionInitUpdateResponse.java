/*
 * Returns the redirectUrl a client follows to begin updating an existing payment option.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TPaymentOptionInitUpdateResponse extends TBaseResponse implements Serializable {
    public String redirectUrl;
}
