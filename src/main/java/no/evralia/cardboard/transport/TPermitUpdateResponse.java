/*
 * Returns the permit as it stands after an update request.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TPermitUpdateResponse extends TBaseResponse implements Serializable {
    public TPermit permit;
}
