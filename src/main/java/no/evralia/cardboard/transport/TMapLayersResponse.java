/*
 * Returns an array of map layers on top of TBaseResponse.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TMapLayersResponse extends TBaseResponse implements Serializable {
    public TMapLayer[] mapLayers;
}
