/*
 * Delete-card response that adds no fields to the base response.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TCCPayDeleteCreditCardResponse extends TBaseResponse implements Serializable {
}
