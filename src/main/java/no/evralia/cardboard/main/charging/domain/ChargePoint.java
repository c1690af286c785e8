/*
 * Represents a charging point as an id plus its connectors; each count and filter check rescans
 * the list on every call. The functional count uses Connector.isFunctional, the status count
 * compares enum constants by identity, and getFunctionalConnectorsMatching returns a new list
 * without changing connectors.
 */
package no.evralia.cardboard.main.charging.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChargePoint implements Serializable {
    public final String id;
    public final List<Connector> connectors;

    public ChargePoint(String id, List<Connector> connectors) {
        this.id = id;
        this.connectors = connectors;
    }

    public int getFunctionalConnectorCount() {
        int count = 0;
        for (Connector connector : connectors) {
            if (connector.isFunctional()) {
                count++;
            }
        }
        return count;
    }

    public int getConnectorCount(ConnectorStatus status) {
        int count = 0;
        for (Connector connector : connectors) {
            // Identity comparison works for enum constants; a null status counts the connectors
            // whose status is null.
            if (status == connector.connectorStatus) {
                count++;
            }
        }
        return count;
    }

    /**
     * True if any connector matches, so an empty connector list gives false even for an empty
     * filter.
     */
    public boolean matchesFilter(String filter) {
        for (Connector connector : connectors) {
            if (connector.matchesFilter(filter)) {
                return true;
            }
        }
        return false;
    }

    public List<Connector> getFunctionalConnectorsMatching(String filter) {
        List<Connector> filtered = new ArrayList<Connector>();
        for (Connector connector : connectors) {
            if (connector.isFunctional() && connector.matchesFilter(filter)) {
                filtered.add(connector);
            }
        }
        return filtered;
    }
}
