/*
 * Lists the lifecycle states of a charge, which ActiveCharge groups through its predicates.
 */
package no.evralia.cardboard.main.charging.domain;

public enum ChargingStatus {
    REQUESTED,
    ACTIVE,
    STOPPED,
    STOPPING,
    INTERRUPTED,
    CANCELLED,
    UNKNOWN;
}
