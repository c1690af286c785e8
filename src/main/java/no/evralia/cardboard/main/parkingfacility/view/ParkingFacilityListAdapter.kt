/*
 * Shows parking facilities in a RecyclerView, sorted by distance from the current location or by
 * name, with an optional text filter. While filter text is non-empty, position 0 is a results
 * header and facility rows come from filteredFacilities, shifted by one; otherwise rows map
 * directly onto parkingFacilities. setParkingFacilities replaces and re-sorts the full list, and
 * onQueryChanged rebuilds the filtered list and hands it to the listener. Sorting reads location
 * only inside setParkingFacilities, so setLocation must come first for distance order to apply,
 * while rows read it at bind time.
 */
package no.evralia.cardboard.main.parkingfacility.view

import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlin.text.RegexOption.IGNORE_CASE

import no.evralia.cardboard.databinding.ListSectionHeaderBinding
import no.evralia.cardboard.databinding.ParkingFacilityListItemBinding
import no.evralia.cardboard.main.parkingfacility.ParkingFacilityComparator
import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility
import no.evralia.cardboard.main.parkingfacility.interfaces.ParkingFacilityListListener
import no.evralia.cardboard.utils.location.distanceTo
import no.evralia.cardboard.utils.visibleIfMeaningfulText
import no.evralia.cardboard.view.HeaderViewHolder
import no.evralia.parko.fredrikstad.R

class ParkingFacilityListAdapter(private val facilityListListener: ParkingFacilityListListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val parkingFacilities: MutableList<ParkingFacility> by lazy { mutableListOf<ParkingFacility>() }
    private val filteredFacilities: MutableList<ParkingFacility> by lazy { mutableListOf<ParkingFacility>() }
    private var filterText: String = ""
    private var location: Location? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return if (viewType == FACILITY_ITEM){
            ParkingFacilityViewHolder(ParkingFacilityListItemBinding.inflate(layoutInflater, parent, false))
        } else {
            HeaderViewHolder(ListSectionHeaderBinding.inflate(layoutInflater, parent, false))
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is ParkingFacilityViewHolder -> {
                (if (filterIsActive()) filteredFacilities[position - if (position > 0) 1 else 0] else getParkingFacility(position))?.let { holder.bindParkingFacility(it) }
            }
            is HeaderViewHolder -> {
                holder.setHeaderTitle(holder.itemView.context.getString(R.string.search_list_header_results))
            }
        }
    }


    private fun sortResults() {
        try {
            // If the distance comparator throws, the whole list is sorted by name instead, so a
            // partial reorder from the failed sort does not remain.
            parkingFacilities.sortWith(ParkingFacilityComparator(ParkingFacilityComparator.ParkingFacilityCompareMethod.DISTANCE, location))
        } catch (e: Exception) {
            parkingFacilities.sortWith(ParkingFacilityComparator(ParkingFacilityComparator.ParkingFacilityCompareMethod.NAME))
        }
    }

    /**
     * Only filter mode has a header; an unfiltered list is all facility rows.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0 && filterIsActive()) HEADER_ITEM else FACILITY_ITEM

    fun setParkingFacilities(facilities: List<ParkingFacility>) {
        parkingFacilities.clear()
        parkingFacilities.addAll(facilities)
        sortResults()
        notifyDataSetChanged()
    }

    internal fun onQueryChanged(query: CharSequence) {
        // Any non-empty text turns filtering on, even only spaces; after trimming such a query,
        // the pattern matches every name that contains a word character.
        filterText = query.toString()
        filteredFacilities.clear()
        if (query.isNotEmpty())
            filteredFacilities.addAll(filteredResults(query))

        // The listener gets the filtered list while a filter is active and the full sorted list
        // otherwise.
        facilityListListener.onQueryResult(if (filterIsActive()) filteredFacilities else parkingFacilities)

        notifyDataSetChanged()
    }

    private fun filteredResults(sequence: CharSequence): MutableList<ParkingFacility> = query(sequence).mapNotNull { it }.toMutableList()

    private fun query(sequence: CharSequence): Sequence<ParkingFacility?> {
        // The query is escaped so its characters match literally, and the leading word boundary
        // means it must start a word, ignoring case: "sen" matches "Torget Senter" but not
        // "Absent". Names that are null are treated as empty.
        val regex = Regex("""\b${Regex.escape(sequence.trimStart().toString())}\S*""", IGNORE_CASE)
        return parkingFacilities.asSequence()
            .filter { regex.containsMatchIn(it.name.orEmpty()) }

    }

    private fun getParkingFacility(i: Int): ParkingFacility? = if (i in 0 until parkingFacilities.size) parkingFacilities[i] else null

    override fun getItemCount(): Int {
        // The header is counted even when nothing matches, so a filter with no results still shows
        // one row.
        return if (filterIsActive()) filteredFacilities.size + 1 /*Add one for header*/ else parkingFacilities.size
    }

    private fun filterIsActive() = filterText.isNotEmpty()

    internal fun facilityListEmpty() = parkingFacilitiesIsEmpty()

    private fun parkingFacilitiesIsEmpty() = parkingFacilities.isEmpty()

    fun setLocation(location: Location?) {
        this.location = location
    }

    inner class ParkingFacilityViewHolder(private val itemBinding: ParkingFacilityListItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        fun bindParkingFacility(parkingFacility: ParkingFacility) {
            populateContent(parkingFacility)
            setOnClickListeners(parkingFacility)
        }

        private fun populateContent(parkingFacility: ParkingFacility) {
            setTitle(parkingFacility)
            setSubtitle(parkingFacility)
            setDistance(parkingFacility)
        }


        private fun setTitle(parkingFacility: ParkingFacility) {
            itemBinding.parkingFacilityListItemTitle.text = parkingFacility.name
        }

        private fun setSubtitle(parkingFacility: ParkingFacility) {
            // Availability, when present, replaces the address as the subtitle;
            // visibleIfMeaningfulText then decides whether the subtitle stays visible.
            itemBinding.parkingFacilityListItemSubtitle.text = if (parkingFacility.availability != null) availabilityText(parkingFacility) else parkingFacility.address
            itemBinding.parkingFacilityListItemSubtitle.visibleIfMeaningfulText()
        }

        private fun availabilityText(facility: ParkingFacility): String {
            val format = itemBinding.root.context.getString(R.string.parking_facility_availabilty_info_sub_title)
            // The resource string is a format pattern that receives the availability value,
            // formatted with the default locale.
            return String.format(format, facility.availability)
        }

        private fun setDistance(facility: ParkingFacility?) {
            facility?.apply {
                // Reads the adapter's location through the inner class, so a distance appears only
                // when both the facility and the adapter have a position.
                if (shouldShowDistance(this)) {
                    itemBinding.parkingFacilityDistanceTo.text = getReadableDrivingDistance(this)
                    itemBinding.parkingFacilityDistanceTo.visibility = View.VISIBLE
                } else {
                    // Text is cleared and the view hidden explicitly because recycled rows may
                    // still carry a previous facility's distance.
                    itemBinding.parkingFacilityDistanceTo.text = ""
                    itemBinding.parkingFacilityDistanceTo.visibility = View.GONE
                }
            }
        }

        private fun shouldShowDistance(facility: ParkingFacility) = facility.hasLocationData() && location != null

        private fun getReadableDrivingDistance(facility: ParkingFacility): String? = facility.latLng?.distanceTo(location)


        private fun setOnClickListeners(parkingFacility: ParkingFacility) {

            itemBinding.parkingFacilityListItemContainer.setOnClickListener {
                onItemClicked(parkingFacility)
            }
        }

        private fun onItemClicked(parkingFacility: ParkingFacility) {
            when {
                // Facilities with location data and those without go to separate listener
                // callbacks.
                parkingFacility.hasLocationData() -> facilityListListener.onParkingFacilityWithLocationClicked(parkingFacility)
                else -> facilityListListener.onParkingFacilityWithoutLocationClicked(parkingFacility)
            }
        }

    }

    companion object {
        /**
         * HEADER_ITEM is returned only for position 0 in filter mode; onCreateViewHolder builds a
         * header for any type other than FACILITY_ITEM.
         */
        private const val FACILITY_ITEM = 1
        private const val HEADER_ITEM = 0
    }
}
