/*
 * Holds a latitude and longitude pair as boxed Doubles, so either may be null.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TGeoCoordinate implements Serializable {
    public Double lat;
    public Double lon;
}
