/*
 * Facility service paths and name, with facility filtering off by default.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientServiceFacilities implements Serializable {

    public String servicePath;
    public String mapServicePath;
    public String name;
    public boolean filterFacilitiesFeature = false;
}
