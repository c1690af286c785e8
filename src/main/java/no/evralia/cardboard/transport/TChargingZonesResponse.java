/*
 * Response listing the charging zones found, each with its charge points.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TChargingZonesResponse extends TBaseResponse implements Serializable {

    public TChargingZone[] zones;
}
