/*
 * Groups an array of TPermitPageElement products under one title.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TFacilityProductOffer implements Serializable {
    public String title;
    public TPermitPageElement[] products;
}
