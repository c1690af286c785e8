/*
 * Availability states a charging connector can report, including UNKNOWN.
 */
package no.evralia.cardboard.transport;

public enum TConnectorStatus {

    AVAILABLE,
    OCCUPIED,
    FAULTED,
    UNAVAILABLE,
    RESERVED,
    UNKNOWN
}
