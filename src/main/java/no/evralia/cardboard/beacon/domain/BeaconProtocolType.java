/*
 * Serializable enum of beacon protocols, with the single constant ESTIMOTE.
 */
package no.evralia.cardboard.beacon.domain;

import java.io.Serializable;

public enum BeaconProtocolType implements Serializable {
    ESTIMOTE
}
