/*
 * Wraps an array of per-facility name and count entries in a TBaseResponse.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TFacilityAvailabilityResponse extends TBaseResponse implements Serializable {
    public TFacilityAvailability[] facilities;
}
