/*
 * Connects one ChargingZoneItemLayout to a ChargingZoneListItem. It forwards binding, filter
 * highlighting and the two distance stylings to the layout, taking the zone from the item's
 * chargingZone.
 */
package no.evralia.cardboard.main.charging.view.list

import android.location.Location

import androidx.recyclerview.widget.RecyclerView

import no.evralia.cardboard.main.charging.domain.ChargingZone

class ChargingZoneViewHolder(private val itemLayout: ChargingZoneItemLayout) : RecyclerView.ViewHolder(itemLayout),
    ChargingZoneItemViewHolder {

    override fun bind(location: Location?, item: ChargingZoneListItem, clickListener: ChargingZoneListListener) {
        val chargingZone: ChargingZone = item.chargingZone
        itemLayout.bindFacility(chargingZone, location)
        // A new listener is set on every bind, so a reused row reports the item it now shows
        // rather than an earlier one.
        itemLayout.setFacilityItemClickListener { clickListener.onFacilityItemClicked(item) }
    }

    override fun colorCharactersMatching(filterText: String?) {
        itemLayout.colorCharactersMatching(filterText)
    }

    fun setSuggestedChargingConnector() {
        itemLayout.setSuggestedChargingConnector()
    }

    fun setNormalDistanceViews(listItem: ChargingZoneListItem, currentLocation: Location?) {
        val chargingZone: ChargingZone = listItem.chargingZone
        // Recomputes the distance for this zone from the given location, which may be null, and in
        // that case hides the label.
        itemLayout.setNormalDistanceViews(chargingZone, currentLocation)
    }
}
