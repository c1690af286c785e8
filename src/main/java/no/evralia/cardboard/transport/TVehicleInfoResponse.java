/*
 * Returns vehicle info, with infoString present both directly and inside vehicleInfo.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TVehicleInfoResponse extends TBaseResponse implements Serializable {
    public String infoString;
    public TVehicleInfo vehicleInfo;
}
