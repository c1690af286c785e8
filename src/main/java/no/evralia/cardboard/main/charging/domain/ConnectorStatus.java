/*
 * Lists the reported states of a connector; AVAILABLE, OCCUPIED and RESERVED count as functional
 * in Connector.
 */
package no.evralia.cardboard.main.charging.domain;

public enum ConnectorStatus {
    AVAILABLE,
    OCCUPIED,
    FAULTED,
    UNAVAILABLE,
    RESERVED,
    UNKNOWN;
}
