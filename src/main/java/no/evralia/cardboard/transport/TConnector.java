/*
 * Charger connector with id, type, tariff definition and current status.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TConnector implements Serializable {

    public String id;
    public String type;
    public String tariffDefinition;
    public TConnectorStatus status;
}
