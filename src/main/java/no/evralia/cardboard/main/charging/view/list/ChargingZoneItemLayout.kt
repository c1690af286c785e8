/*
 * Renders one charging zone row: a title, an availability summary, an expander shown only when the
 * zone has connectors, a distance label and an icon. bindFacility fills the row and records
 * distanceMeters. ChargingZoneListAdapter reads that value right after binding to choose between
 * setSuggestedChargingConnector and setNormalDistanceViews, and both of these restyle the distance
 * label and icon. colorCharactersMatching highlights filter matches in the title.
 */
package no.evralia.cardboard.main.charging.view.list

import android.content.Context
import android.graphics.Color
import android.location.Location
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import no.evralia.cardboard.databinding.ChargingZoneListItemBinding
import no.evralia.cardboard.main.charging.domain.ChargingZone
import no.evralia.cardboard.main.charging.domain.ConnectorStatus
import no.evralia.cardboard.main.parking.zone.list.MatchMarker
import no.evralia.cardboard.utils.location.DistanceFormatter
import no.evralia.parko.fredrikstad.R

class ChargingZoneItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ChargingZoneListItemBinding =
        ChargingZoneListItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Distance in meters from the location passed to the last bind. It is only assigned when both
     * the zone and the location are known, so otherwise it keeps the value from an earlier bind.
     */
    var distanceMeters: Float? = null
        private set

    fun setFacilityItemClickListener(chargingZoneClickListener: View.OnClickListener) {
        binding.chargingZoneContainer.setOnClickListener(chargingZoneClickListener)
    }

    fun bindFacility(chargingZone: ChargingZone, location: Location?) {
        setDistance(chargingZone, location)
        binding.chargingZoneTitle.text = chargingZone.title
        binding.chargingZoneAvailableConnectors.text = buildAvailabilityString(
            binding.chargingZoneAvailableConnectors.context,
            chargingZone
        )
        // INVISIBLE rather than GONE keeps the expander's space in the row even when no arrow is
        // shown.
        binding.chargingZoneExpander.visibility = if (chargingZone.hasConnectors()) VISIBLE else INVISIBLE
    }

    private fun buildAvailabilityString(context: Context, chargingZone: ChargingZone): String {
        // Example: with 3 available out of 5 functional connectors, the format string is filled
        // with 3 and 5. A zone with no functional connectors gets the fixed no-availability text
        // instead.
        return if (chargingZone.hasFunctionalConnectors()) {
            val connectorCount = chargingZone.getTotalFunctionalConnectorCount()
            context.getString(
                    R.string.connector_total_availability,
                    chargingZone.getTotalFunctionalConnectorCount(ConnectorStatus.AVAILABLE),
                    connectorCount
            )
        } else {
            context.getString(R.string.charging_zone_no_available_connectors)
        }
    }

    private fun setDistance(chargingZone: ChargingZone, location: Location?) {
        if (chargingZone.hasLocation() && location != null) {
            // Location.distanceTo returns meters, which DistanceFormatter then turns into display
            // text.
            distanceMeters = chargingZone.location.distanceTo(location)
            val distanceAsString = DistanceFormatter.formatDistance(distanceMeters!!)
            // An empty formatted string hides the label rather than leaving a blank text view on
            // screen.
            if (distanceAsString.isNotEmpty()) {
                binding.chargingZoneDistance.text = distanceAsString
                binding.chargingZoneDistance.visibility = VISIBLE
            } else {
                binding.chargingZoneDistance.visibility = GONE
            }
        } else {
            binding.chargingZoneDistance.visibility = GONE
        }
    }

    fun colorCharactersMatching(text: String?) {
        val matchMarker = MatchMarker(text, R.color.blue)
        matchMarker.colorMatchingCharacters(binding.chargingZoneTitle, R.color.black)
    }

    /**
     * Replaces the distance text with the user-location label and sets a light yellow background
     * and a yellow position icon. These stay until setNormalDistanceViews resets them, which
     * matters because RecyclerView reuses rows.
     */
    fun setSuggestedChargingConnector() {
        binding.chargingZoneDistance.text  = context.getString(R.string.parking_zone_user_location_label)
        binding.chargingZoneDistance.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow_light))
        binding.chargingZoneIcon.setImageDrawable(
            ContextCompat.getDrawable( context, R.drawable.ic_position_yellow))
    }

    /**
     * Undoes setSuggestedChargingConnector: it recomputes the distance text, clears the background
     * and restores the charging icon.
     */
    fun setNormalDistanceViews(chargingZone: ChargingZone, location: Location?) {
        setDistance(chargingZone, location)
        binding.chargingZoneDistance.setBackgroundColor(Color.TRANSPARENT)
        binding.chargingZoneIcon.setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.ic_products_charging))
    }
}
