/*
 * Pairs a vehicle info text with a color.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TVehicleInfo implements Serializable {
    public String infoString;
    public TColor color;
}
