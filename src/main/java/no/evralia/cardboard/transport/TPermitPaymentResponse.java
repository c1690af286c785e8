/*
 * Carries a redirectUrl, receipt and permit after a payment request, alongside base response
 * fields.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TPermitPaymentResponse extends TBaseResponse implements Serializable {
    public String redirectUrl;
    public TPermitReceipt receipt;
    public TPermit permit;
}
