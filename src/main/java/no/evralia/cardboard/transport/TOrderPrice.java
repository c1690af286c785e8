package no.evralia.cardboard.transport;

import java.io.Serializable;

/**
 * feeComponents contains detailed information about the price.
 */
public class TOrderPrice implements Serializable {
    /**
     * Integer cents avoid floating rounding, e.g. 12.50 is sent as 1250.
     */
    public int priceCents;
    public int firstTermPriceCents;                // initial term
    public boolean isOnlyOneTerm;         // no renewal choices
    public TFeeComponent[] feeComponents;
}
