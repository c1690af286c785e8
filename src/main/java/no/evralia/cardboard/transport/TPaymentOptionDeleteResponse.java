package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

/**
 * Delete payment option response
 */
public class TPaymentOptionDeleteResponse extends TBaseResponse implements Serializable {
}
