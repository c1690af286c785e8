/*
 * Represents one row of the charging zone list, wrapping a zone with a type tag and an expanded
 * flag that the controller resets. A filter matches when it is empty, when it matches the zone
 * name, or when any charge point still has a functional connector whose id matches.
 */
package no.evralia.cardboard.main.charging.view.list;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import no.evralia.cardboard.main.charging.domain.ChargePoint;
import no.evralia.cardboard.main.charging.domain.ChargingZone;
import no.evralia.cardboard.main.charging.domain.Connector;
import no.evralia.cardboard.main.parking.zone.list.MatchMarker;

public class ChargingZoneListItem {
    private final ItemType itemType;
    public final ChargingZone chargingZone;
    public final Connector connector;
    public boolean expanded;

    public enum ItemType {
        CHARGING_ZONE, CONNECTOR
    }

    public ChargingZoneListItem(ChargingZone chargingZone, ItemType itemType) {
        this.itemType = itemType;
        this.chargingZone = chargingZone;
        // This constructor always leaves connector null, whatever itemType is passed.
        connector = null;
    }

    public boolean matchesFilter(String filter) {
        return TextUtils.isEmpty(filter) || matchesChargingZone(filter) || matchesChargePoints(filter);
    }

    private boolean matchesChargingZone(String filter) {
        return !TextUtils.isEmpty(chargingZone.name) && MatchMarker.textMatchesFilter(chargingZone.name, filter);
    }

    /**
     * True only when the narrowed copy has at least one connector, so a point matched only through
     * a non-functional connector does not count.
     */
    private boolean matchesChargePoints(String filter) {
        return !extractConnectors(chargingZone.getFilteredChargePointsMatching(filter)).isEmpty();
    }

    private List extractConnectors(List<ChargePoint> filteredChargePoints) {
        List connectors = new ArrayList<Connector>();
        for (ChargePoint filterdChargePoint : filteredChargePoints) {
            connectors.addAll(filterdChargePoint.connectors);
        }
        return connectors;
    }
}
