/*
 * Charge point with an id and its array of connectors.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TChargePoint implements Serializable {

    public String id;
    public TConnector[] connectors;
}
