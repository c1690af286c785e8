/*
 * Defines the callback for a click on a row of the charging zone list, which receives the clicked
 * item.
 */
package no.evralia.cardboard.main.charging.view.list;

public interface ChargingZoneListListener {
    public void onFacilityItemClicked(ChargingZoneListItem listItem);
}
