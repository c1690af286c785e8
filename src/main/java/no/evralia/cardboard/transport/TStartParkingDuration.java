/*
 * Says whether parking length is user chosen, continuous only or preset only.
 */
package no.evralia.cardboard.transport;

public enum TStartParkingDuration {
    USER_SELECTABLE,
    CONTINUOUS_ONLY,
    PRE_DEFINED_ONLY,
}
