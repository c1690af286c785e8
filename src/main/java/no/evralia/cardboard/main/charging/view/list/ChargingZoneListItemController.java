/*
 * Builds list items from zones and keeps a filtered view of them for the adapter. createItems must
 * run before setFilter, because applyFilter reads items and filteredItems; itemsWasCreated reports
 * whether it has run. The last filter text is kept so that new items are filtered the same way,
 * and setFilter hands the result to the adapter and refreshes it.
 */
package no.evralia.cardboard.main.charging.view.list;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import no.evralia.cardboard.main.charging.domain.ChargingZone;

public class ChargingZoneListItemController {
    private ChargingZoneListAdapter adapter;
    private List items;
    private List filteredItems;
    private String filterText;

    public ChargingZoneListItemController(ChargingZoneListAdapter adapter) {
        this.adapter = adapter;
    }

    public void createItems(List<ChargingZone> chargingZones) {
        items = new ArrayList<ChargingZoneListItem>();
        for (ChargingZone chargingZone : chargingZones) {
            items.add(new ChargingZoneListItem(chargingZone, ChargingZoneListItem.ItemType.CHARGING_ZONE));
        }
        // filteredItems is a separate list that applyFilter clears and refills in place, and
        // getItems returns that same list.
        filteredItems = new ArrayList<ChargingZoneListItem>(items);
        // Reapplies the stored filter but does not notify the adapter; only setFilter does.
        applyFilter(filterText);
    }

    public List<ChargingZoneListItem> getItems() {
        return filteredItems;
    }

    public void setFilter(String filterText) {
        this.filterText = filterText;
        applyFilter(filterText);
        adapter.setChargingZoneItems(filteredItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the original order. hasFilter reads the field while matchesFilter receives the
     * parameter, which hold the same text at both call sites.
     */
    private void applyFilter(String filterText) {
        filteredItems.clear();
        for (Object rawItem : items) {
            ChargingZoneListItem item = (ChargingZoneListItem) rawItem;
            if (!hasFilter()) {
                // Clearing the filter collapses every item, while items kept by a filter keep
                // their expanded state.
                item.expanded = false;
                filteredItems.add(item);
            } else {
                if (item.matchesFilter(filterText)) {
                    filteredItems.add(item);
                }
            }
        }
    }

    private boolean hasFilter() {
        return !TextUtils.isEmpty(filterText);
    }

    public boolean itemsWasCreated() {
        return items != null;
    }
}
