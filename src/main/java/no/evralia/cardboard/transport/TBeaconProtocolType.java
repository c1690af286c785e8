/*
 * Beacon protocol selector for TClientServiceBeacons; it declares a single constant.
 */
package no.evralia.cardboard.transport;

public enum TBeaconProtocolType {

    ESTIMOTE
}
