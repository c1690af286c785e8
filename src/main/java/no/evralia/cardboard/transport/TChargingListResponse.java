/*
 * Response holding an array of charging sessions in chargingList.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TChargingListResponse extends TBaseResponse implements Serializable {

    public TCharging[] chargingList;
}
