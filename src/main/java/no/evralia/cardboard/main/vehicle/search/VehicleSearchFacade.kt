/*
 * Looks up a number plate through VehicleSearchRequest and turns the reply into a VehicleInfo with
 * a description and a "#RRGGBB" color string. Known TColor values map to app color resources, and
 * a missing reply, missing color or unmapped color falls back to the brand color. A
 * RequestExecutorException is not rethrown but returned next to a fallback VehicleInfo, so callers
 * check the second part of the Pair.
 */
package no.evralia.cardboard.main.vehicle.search

import android.content.Context

import androidx.core.content.ContextCompat

import com.tortevio.aquarius_http.exception.RequestExecutorException

import java.lang.ref.WeakReference

import no.evralia.cardboard.main.vehicle.VehicleInfo
import no.evralia.cardboard.transport.TColor
import no.evralia.parko.fredrikstad.R

class VehicleSearchFacade(context: Context) {
    /**
     * The context is held weakly so this object does not keep an Activity or other context alive;
     * get() can return null once it is collected.
     */
    private val context: WeakReference<Context>

    init {
        this.context = WeakReference(context)
    }

    fun fetchVehicleInfo(vehicleNumberPlate: String?): Pair<VehicleInfo, RequestExecutorException?> {
        try {
            // The search result comes back as the return value, so this call returns only after
            // the search finishes.
            val response = VehicleSearchRequest(context.get()).searchVehicleNumberPlate(vehicleNumberPlate)
            return if (response?.vehicleInfo != null) {
                val vehicle = VehicleInfo()
                val info = response.vehicleInfo
                vehicle.vehicleDescription = info.infoString
                vehicle.vehicleHexColor = toVehicleHexColor(info.color)
                Pair(vehicle, null)
            } else {
                // A reply without vehicle info is not an error: the fallback carries only the
                // brand color and no description.
                Pair(defaultVehicle(), null)
            }
        } catch (exception: RequestExecutorException) {
            return Pair(defaultVehicle(), exception)
        }
    }

    private fun defaultVehicle(): VehicleInfo {
        val vehicle = VehicleInfo()
        val ctx = context.get()
        vehicle.vehicleHexColor = defaultVehicleColor(ctx)
        return vehicle
    }

    private fun toVehicleHexColor(color: TColor?): String {
        if (color == null) {
            return defaultVehicleColor(context.get())
        }
        val ctx = context.get()
        var colorInt = 0
        if (ctx != null) {
            colorInt = when (color) {
                TColor.WHITE -> ContextCompat.getColor(ctx, R.color.vehicle_white)
                TColor.RED -> ContextCompat.getColor(ctx, R.color.vehicle_red)
                TColor.PINK -> ContextCompat.getColor(ctx, R.color.vehicle_pink)
                TColor.ORANGE -> ContextCompat.getColor(ctx, R.color.vehicle_orange)
                TColor.GOLD -> ContextCompat.getColor(ctx, R.color.vehicle_gold)
                TColor.YELLOW -> ContextCompat.getColor(ctx, R.color.vehicle_yellow)
                TColor.BEIGE -> ContextCompat.getColor(ctx, R.color.vehicle_beige)
                TColor.BROWN -> ContextCompat.getColor(ctx, R.color.vehicle_brown)
                TColor.GREEN -> ContextCompat.getColor(ctx, R.color.vehicle_green)
                TColor.TURQUOISE -> ContextCompat.getColor(ctx, R.color.vehicle_turquoise)
                TColor.BLUE -> ContextCompat.getColor(ctx, R.color.vehicle_blue)
                TColor.VIOLET -> ContextCompat.getColor(ctx, R.color.vehicle_violet)
                TColor.BLACK -> ContextCompat.getColor(ctx, R.color.vehicle_black)
                TColor.SILVER -> ContextCompat.getColor(ctx, R.color.vehicle_silver)
                TColor.GRAY -> ContextCompat.getColor(ctx, R.color.vehicle_gray)
                else -> 0
            }
        }
        // A value of 0 covers both a missing context and an unmapped color. Masking drops alpha:
        // 0xFF1A2B3C becomes 0x1A2B3C and is formatted as "#1A2B3C".
        return if (colorInt == 0) {
            defaultVehicleColor(context.get())
        } else String.format("#%06X", 0xFFFFFF and colorInt)
    }

    companion object {
        @JvmStatic
        fun defaultVehicleColor(context: Context?): String {
            // The !! makes a null context throw NullPointerException, so callers must pass a live
            // context.
            val brandColor = ContextCompat.getColor(context!!, R.color.brandColor)
            return String.format("#%06X", 0xFFFFFF and brandColor)
        }
    }
}
