/*
 * Zone service settings with two paths, servicePath and servicePathNearAssist.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientServiceZones implements Serializable {

    public String servicePath;
    public String servicePathNearAssist;
}
