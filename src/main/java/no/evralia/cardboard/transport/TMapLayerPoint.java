/*
 * Holds one map point: its type, a coordinate and a TProperties value.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TMapLayerPoint implements Serializable {
    public TMapLayerPointType type;
    public TGeoCoordinate coordinate;
    public TProperties properties;
}
