/*
 * Makes the payment option named by referenceId the default one.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TSetDefaultPaymentOptionRequest implements Serializable {
    public String referenceId;
}
