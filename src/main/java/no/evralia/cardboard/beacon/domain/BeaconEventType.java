/*
 * Serializable enum of beacon event kinds, with the single constant PRODUCT_OFFER.
 */
package no.evralia.cardboard.beacon.domain;

import java.io.Serializable;

public enum BeaconEventType implements Serializable {
    PRODUCT_OFFER
}
