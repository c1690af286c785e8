/*
 * Names the payment option to delete by its referenceId alone.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TPaymentOptionDeleteRequest implements Serializable {
    public String referenceId;
}
