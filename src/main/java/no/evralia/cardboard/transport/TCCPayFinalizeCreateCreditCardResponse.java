/*
 * Result of finishing card registration: masked number, card reference and a payment option id.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TCCPayFinalizeCreateCreditCardResponse extends TBaseResponse implements Serializable {

    public String maskedCreditCardNumber;
    public String creditCardReference;
    public String paymentOptionId;
}
