/*
 * Names the two kinds of fee component: PRODUCT and ADDON.
 */
package no.evralia.cardboard.transport;

public enum TFeeComponentType {
    PRODUCT,
    ADDON
}
