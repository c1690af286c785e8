/*
 * Pairs a facility name with a count, which is an Integer and may be null.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TFacilityAvailability implements Serializable {
    public String name;
    public Integer count;
}
