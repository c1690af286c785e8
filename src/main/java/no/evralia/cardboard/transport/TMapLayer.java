/*
 * Holds an array of typed, located points with properties.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TMapLayer implements Serializable {
    public TMapLayerPoint[] points;
}
