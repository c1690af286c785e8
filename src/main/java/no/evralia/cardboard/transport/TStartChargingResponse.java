/*
 * Returns the charging session started, alongside base response fields.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TStartChargingResponse extends TBaseResponse implements Serializable {
    public TCharging charging;
}
