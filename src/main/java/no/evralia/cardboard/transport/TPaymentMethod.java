/*
 * Describes one payment method as plain public fields; allowMultiple stays false unless a caller
 * sets it after construction.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TPaymentMethod implements Serializable {
    public String name;
    public String pmid;
    public TPaymentOptionCategory category;
    public String[] parkingProviders;
    public String sourceName;
    public String agreementUrl;

    public boolean allowMultiple = false;
}
