/*
 * Beacon event kinds; PRODUCT_OFFER is the sole constant.
 */
package no.evralia.cardboard.transport;

public enum TBeaconEventType {

    PRODUCT_OFFER
}
