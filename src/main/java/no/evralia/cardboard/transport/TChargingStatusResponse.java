/*
 * Response carrying the status of a single charging session.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TChargingStatusResponse extends TBaseResponse implements Serializable {

    public TCharging charging;
}
