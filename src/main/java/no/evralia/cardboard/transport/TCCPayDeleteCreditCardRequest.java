/*
 * Request naming, by its reference, the stored credit card to delete.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TCCPayDeleteCreditCardRequest implements Serializable {

    public String creditCardReference;
}
