/*
 * One rule category with a title, icon and image references.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientServiceParkingRulesCategory implements Serializable {

    public String title;
    public String icon;
    public String[] images;
}
