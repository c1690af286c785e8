/*
 * Defines a row view that binds an item with the current location and a click listener, and
 * highlights characters matching the filter text.
 */
package no.evralia.cardboard.main.charging.view.list;

import android.location.Location;

public interface ChargingZoneItemViewHolder {
    public void bind(Location location, ChargingZoneListItem currentListItem, ChargingZoneListListener listener);
    
    public void colorCharactersMatching(String filterText);
}
