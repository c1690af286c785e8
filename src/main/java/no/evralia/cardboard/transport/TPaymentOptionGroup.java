/*
 * Bundles payment options under one category and caption for grouped display.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TPaymentOptionGroup implements Serializable {
    public TPaymentOptionCategory category;
    public String caption;
    public TPaymentOption[] paymentOptions;
}
