package no.evralia.cardboard.main.parking.zone.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.tortevio.aquarius.utils.DisplayUtils

import no.evralia.cardboard.databinding.ParkingZonePlacesViewBinding

/**
 * Dropdown on the zone list screen for picking the place (town or area) whose zones are listed.
 * The header shows the chosen place; tapping it opens or closes the list of places below it.
 */
class ParkingZonePlacesView @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ParkingZonePlacesViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var isExpanded = false

    /**
     * Fills the list with one row per place and shows the saved place, if any, in the header. The
     * dropdown starts closed and is opened at once when startExpanded is set.
     */
    fun populateContent(savedPlace: String?, places: List<String>, callbacks: ParkingZonePlaceCallbacks, startExpanded: Boolean) {
        // With no saved place the header is blank.
        binding.selectedParkingZonePlace.text = savedPlace ?: ""
        // Old rows are dropped, so repeated calls do not stack place lists.
        binding.parkingZonePlaces.removeAllViews()
        for (place in places) {
            binding.parkingZonePlaces.addView(createPlaceView(place, callbacks))
        }
        // Setting the listener again replaces the old one, so the header always reports to the
        // latest callbacks.
        binding.parkingZonePlacesHeader.setOnClickListener { onDropdownStateChange(callbacks) }

        // Reset to closed first, so startExpanded always ends open whatever the earlier state was.
        isExpanded = false
        updateDropdownViews()
        if (startExpanded) {
            onDropdownStateChange(callbacks)
        }
    }

    /**
     * Opens a closed dropdown or closes an open one. The callback receives the state before the
     * change, so true means the open dropdown is being closed.
     */
    fun onDropdownStateChange(callbacks: ParkingZonePlaceCallbacks) {
        callbacks.onPlacesDropdownStateChange(isExpanded)
        isExpanded = !isExpanded
        updateDropdownViews()
    }

    private fun updateDropdownViews() {
        binding.parkingZonePlacesScrollableContainer.visibility = if (isExpanded) View.VISIBLE else View.GONE
        // The arrow points the other way while the list is open.
        binding.parkingZonePlacesArrowIcon.rotation = if (isExpanded) 180f else 0f
    }

    /**
     * A tapped place becomes the header text, is reported, and closes the dropdown.
     */
    private fun createPlaceView(place: String, callbacks: ParkingZonePlaceCallbacks): TextView {
        // 16 dp on every side, converted to pixels for this display.
        val padding = DisplayUtils.dpToPixels(resources, 16)
        return TextView(context).apply {
            text = place
            setPadding(padding, padding, padding, padding)
            setOnClickListener {
                binding.selectedParkingZonePlace.text = place
                callbacks.onPlaceClicked(place)
                // The check keeps a tap from opening a closed dropdown.
                if (isExpanded) onDropdownStateChange(callbacks)
            }
        }
    }
}
