/*
 * Holds the charging zone rows of a RecyclerView, keeps them sorted by distance from the latest
 * known location, and passes the filter text down so each row can highlight matches. Each bind
 * first fills the row and then reads its distanceMeters. The row at position 0 is styled as the
 * user's position when it is under 30 meters away, and every other row is reset to normal distance
 * styling. Location updates re-sort and redraw the whole list, while setting items or the filter
 * does not notify the adapter.
 */
package no.evralia.cardboard.main.charging.view.list

import android.location.Location
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.Collections

class ChargingZoneListAdapter(
    private val listListener: ChargingZoneListListener,
    private val initialLocation: Location?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val chargingZoneListItems: MutableList<ChargingZoneListItem> by lazy { ArrayList() }
    private var currentLocation: Location? = null
    private var filterText: String? = null

    val isEmpty: Boolean
        get() = itemCount <= 0

    /**
     * The initial location is kept, so the items set later are sorted by it.
     */
    init {
        setInitialLocation()
    }

    private fun setInitialLocation() {
        if (initialLocation != null) {
            updateLocation(initialLocation)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = ChargingZoneItemLayout(parent.context)
        return ChargingZoneViewHolder(layout)
    }

    override fun getItemCount(): Int {
        return chargingZoneListItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders made by onCreateViewHolder are ChargingZoneViewHolder, which implements
        // ChargingZoneItemViewHolder, so this cast succeeds for them.
        val itemHolder = holder as? ChargingZoneItemViewHolder
        itemHolder ?: throw IllegalStateException("ViewHolder must implement FacilityItemViewHolder in this adapter.")
        val listItem: ChargingZoneListItem = getItemAtPosition(position)
        itemHolder.bind(currentLocation, listItem, listListener)

        // Read only after bind, because bindFacility sets distanceMeters for this item.
        val distanceMeters = (holder.itemView as ChargingZoneItemLayout).distanceMeters
        // Example: a first row at 12.5 m gets the user-location styling. A first row at exactly 30
        // m, or with a null distance, gets normal styling because the check is strictly less than.
        if (position == 0 && distanceMeters.withinThreshold()) {
            (holder as ChargingZoneViewHolder).setSuggestedChargingConnector()
        } else {
            (holder as ChargingZoneViewHolder).setNormalDistanceViews(listItem, currentLocation)
        }

        // Applied last so the highlight lands on the title text that bind just wrote.
        itemHolder.colorCharactersMatching(filterText)
    }

    private fun Float?.withinThreshold(): Boolean {
        return this != null && this < DISTANCE_THRESHOLD_METERS
    }

    /**
     * Items are sorted by the current location, if known, but not redrawn here; the caller must
     * notify the adapter.
     */
    fun setChargingZoneItems(items: List<ChargingZoneListItem>) {
        chargingZoneListItems.clear()
        chargingZoneListItems.addAll(items)
        currentLocation?.let { sortFacilitiesByLocation(it) }
    }

    private fun sortFacilitiesByLocation(currentLocation: Location) {
        if (chargingZoneListItems.isNotEmpty()) {
            // The comparator is built around this location, and the order it defines decides which
            // zone reaches position 0 and can get the user-position styling.
            Collections.sort(chargingZoneListItems, ChargingZoneComparator(currentLocation))
        }
    }

    fun updateLocation(currentLocation: Location) {
        this.currentLocation = currentLocation
        sortFacilitiesByLocation(currentLocation)
        // Redraws every row so that distances and the position-0 styling follow the new location.
        notifyDataSetChanged()
    }

    fun setFilter(filterText: String) {
        // Only stored here. Rows pick it up on their next bind, so the caller must notify the
        // adapter for highlights to change.
        this.filterText = filterText
    }

    private fun getItemAtPosition(position: Int): ChargingZoneListItem {
        return chargingZoneListItems[position]
    }

    companion object {
        // The first zone is marked as the user's position when it is closer than this
        private const val DISTANCE_THRESHOLD_METERS = 30f
    }
}
