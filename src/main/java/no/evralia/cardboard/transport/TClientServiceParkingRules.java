/*
 * Parking rules content: an image path and a list of rule categories.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientServiceParkingRules implements Serializable {

    public String imagePath;
    public TClientServiceParkingRulesCategory[] categories;
}
