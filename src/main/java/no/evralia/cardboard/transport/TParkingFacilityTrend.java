/*
 * Gives the two-level trend a facility reports: NORMAL or HIGH.
 */
package no.evralia.cardboard.transport;

public enum TParkingFacilityTrend {
    NORMAL,
    HIGH
}
