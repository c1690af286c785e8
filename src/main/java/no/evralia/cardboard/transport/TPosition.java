/*
 * A latitude and longitude pair, each zero unless set.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TPosition implements Serializable {
    public double latitude;
    public double longitude;
}
