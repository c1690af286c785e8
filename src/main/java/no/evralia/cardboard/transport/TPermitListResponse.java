/*
 * Returns a list of permits alongside base response fields.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TPermitListResponse extends TBaseResponse implements Serializable {
    public TPermit[] permits;
}
