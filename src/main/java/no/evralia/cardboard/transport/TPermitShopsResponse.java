/*
 * Returns shops in their short form, each with type, path and start text.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TPermitShopsResponse extends TBaseResponse implements  Serializable {
    public TPermitSimpleShop[] shops;
}
