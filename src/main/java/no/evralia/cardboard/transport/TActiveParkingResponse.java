/*
 * Response listing active parking sessions in the items array.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TActiveParkingResponse extends TBaseResponse implements Serializable {

    public TActiveParking [] items;
}
