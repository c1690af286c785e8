/*
 * Sets a user note text on the payment option given by referenceId.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TPaymentOptionNoteRequest implements Serializable {
    public String referenceId;
    public String userNote;
}
