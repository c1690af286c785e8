/*
 * Lifecycle states a charging session can report, including UNKNOWN.
 */
package no.evralia.cardboard.transport;

public enum TChargingStatus {

    REQUESTED,
    ACTIVE,
    STOPPING,
    STOPPED,
    INTERRUPTED,
    CANCELLED,
    UNKNOWN
}
