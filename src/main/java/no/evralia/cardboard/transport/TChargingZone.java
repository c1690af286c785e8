/*
 * Charging site with position, operator, charge points and provider; distance is a boxed Double
 * and may be null.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TChargingZone implements Serializable {

    public String id;
    public String name;
    public TPosition position;
    public Double distance;
    public TOperator operator;
    public TChargePoint[] chargePoints;

    public String providerId;

    /**
     * parking price information to be presented to user.
     */
    public String parkingPriceInformation;
}
