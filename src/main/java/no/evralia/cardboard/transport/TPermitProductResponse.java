/*
 * Returns a single permit product together with the category it belongs to.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TPermitProductResponse extends TBaseResponse implements Serializable {
    public TPermitCategory category;
    public TPermitProduct product;
}
