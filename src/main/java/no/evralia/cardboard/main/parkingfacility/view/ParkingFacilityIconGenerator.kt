/*
 * Renders map marker bitmaps for parking facilities by reusing one inflated marker layout,
 * swapping in the image for the facility's offer type, and letting IconGenerator draw it on a
 * transparent background. Each result is stored in a cache shared by every generator instance and
 * keyed by offer type name, so later requests for the same type reuse the first bitmap. Facilities
 * without an offer type all share one key.
 */
package no.evralia.cardboard.main.parkingfacility.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.ui.IconGenerator

import no.evralia.cardboard.databinding.MapMarkerLayoutBinding
import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility
import no.evralia.cardboard.utils.PermitCategoryIconSelector

class ParkingFacilityIconGenerator(private val context: Context) {

    private val binding: MapMarkerLayoutBinding = MapMarkerLayoutBinding.inflate(LayoutInflater.from(context), null, false)

    private val iconGenerator = IconGenerator(context).apply {
        setContentView(binding.root)
        setBackground(ColorDrawable(Color.TRANSPARENT))
    }

    fun mapMarkerIcon(parkingFacility: ParkingFacility): BitmapDescriptor {

        // On a cache miss the icon is rendered once and stored before being returned, so the next
        // facility with the same offer type skips rendering.
        return mapMarkerIcons[mapMarkerKey(parkingFacility)]
               ?: getMapMarkerIcon(parkingFacility).apply { mapMarkerIcons[mapMarkerKey(parkingFacility)] = this }
    }

    private fun getMapMarkerIcon(parkingFacility: ParkingFacility): BitmapDescriptor {
        binding.mapMarkerIcon.setImageDrawable(ContextCompat.getDrawable(context, PermitCategoryIconSelector.getMapIconResource(parkingFacility.offerType)))
        return BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon())
    }

    private fun mapMarkerKey(facility: ParkingFacility): String = facility.offerType?.name ?: ""

    companion object {

        /**
         * Lives in the companion, so the cache outlasts any one generator and holds bitmaps drawn
         * with whichever context rendered each type first.
         */
        private val mapMarkerIcons: HashMap<String, BitmapDescriptor> by lazy { HashMap() }
    }

}
