/*
 * Holds a parking service with id, displayName, name and its TClientServiceDefinitions.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TParkingService implements Serializable {
    public String id;
    public String displayName;
    public String name;
    public TClientServiceDefinitions clientServices;
}
