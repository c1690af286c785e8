/*
 * Returns an acquisition's receipt, permit, acquired parking and orderId, the same field
 * TPermitPaymentRequest carries.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TPermitAquisitionResponse extends TBaseResponse implements Serializable {
    public TPermitReceipt receipt;
    public TPermit permit;
    public TAcquiredParking parking;
    public String orderId;
}
