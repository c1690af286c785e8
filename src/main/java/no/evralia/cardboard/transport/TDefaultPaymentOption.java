/*
 * Whether a payment option is the default and whether it may become one.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TDefaultPaymentOption implements Serializable {

    public boolean isDefault;
    public boolean canBeSetAsDefault;
}
