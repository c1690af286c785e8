/*
 * Represents a zone with charge points, recomputing its connector list and counts from
 * chargePoints on every call. A Location exists only when both lat and lng are set. Filtering
 * works on two levels: the zone name, and a copy of the charge points narrowed to their functional
 * matching connectors.
 */
package no.evralia.cardboard.main.charging.domain;

import android.location.Location;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import no.evralia.cardboard.main.parking.zone.list.MatchMarker;

public class ChargingZone implements Serializable {
    public String name;
    public String id;
    public Double distance;
    public Double lat;
    public Double lng;
    public List<ChargePoint> chargePoints;

    public String parkingPriceInformation;
    public Operator operator;

    /**
     * Flattens the connectors of every charge point into a new list in charge-point order;
     * chargePoints must be non-null.
     */
    public List<Connector> getConnectors() {
        ArrayList<Connector> connectors = new ArrayList<Connector>();
        for (ChargePoint chargePoint : chargePoints) {
            connectors.addAll(chargePoint.connectors);
        }
        return connectors;
    }

    public boolean hasFunctionalConnectors() {
        return getTotalFunctionalConnectorCount() > 0;
    }

    /**
     * Passing null selects the functional count rather than a status count.
     */
    public int getTotalFunctionalConnectorCount() {
        return getTotalFunctionalConnectorCount(null);
    }

    public String getTitle() {
        return name;
    }

    public boolean hasConnectors() {
        return !getConnectors().isEmpty();
    }

    public boolean hasLocation() {
        return getLocation() != null;
    }

    /**
     * A null status counts functional connectors; any other status counts exact matches,
     * functional or not. For one point with an AVAILABLE and a FAULTED connector, null gives 1 and
     * FAULTED gives 1.
     */
    public int getTotalFunctionalConnectorCount(ConnectorStatus status) {
        int count = 0;
        for (ChargePoint chargePoint : chargePoints) {
            count += status != null ? chargePoint.getConnectorCount(status) : chargePoint.getFunctionalConnectorCount();
        }
        return count;
    }

    /**
     * Returns a fresh Location on each call, with the class name as provider, or null if either
     * coordinate is missing, which hasLocation relies on.
     */
    public Location getLocation() {
        if (lat == null || lng == null) {
            return null;
        }
        Location location = new Location(ChargingZone.class.getName());
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    /**
     * A point is kept when any connector id matches, even a non-functional one, but its copy holds
     * only the functional matches. For example, a point whose only connector is a FAULTED "A1"
     * gives, for filter "A", a point with no connectors.
     */
    public List<ChargePoint> getFilteredChargePointsMatching(String filter) {
        List<ChargePoint> chargePoints = new ArrayList<ChargePoint>();
        for (ChargePoint chargePoint : this.chargePoints) {
            if (chargePoint.matchesFilter(filter)) {
                chargePoints.add(new ChargePoint(chargePoint.id, chargePoint.getFunctionalConnectorsMatching(filter)));
            }
        }
        return chargePoints;
    }

    /**
     * An empty or null filter matches every zone; otherwise the name is tested through
     * MatchMarker.
     */
    public boolean matchesFilter(String filter) {
        return TextUtils.isEmpty(filter)
                || MatchMarker.textMatchesFilter(name, filter);
    }
}
