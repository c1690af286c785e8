/*
 * Returns the finalized option's referenceId and caption alongside the inherited base response
 * fields.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TPaymentOptionFinalizeResponse extends TBaseResponse implements Serializable {
    public String referenceId;
    public String caption;
}
