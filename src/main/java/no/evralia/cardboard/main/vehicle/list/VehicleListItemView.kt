/*
 * Shows one vehicle row: the registration number in upper case, a name line, and an icon tinted
 * with the vehicle's hex color; the holder sets the delete button's click handler from outside.
 */
package no.evralia.cardboard.main.vehicle.list

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import no.evralia.cardboard.databinding.VehicleListItemBinding
import no.evralia.cardboard.main.vehicle.Vehicle

class VehicleListItemView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = VehicleListItemBinding.inflate(LayoutInflater.from(context), this, true)
    private var vehicle: Vehicle? = null

    fun bindVehicle(vehicle: Vehicle?) {
        this.vehicle = vehicle

        binding.vehicleListVehicleRegNumber.text = vehicle?.regNumber?.uppercase()

        // Name wins over info, and the line is hidden when both are null or empty. Example: name
        // "" and info "Blue van" shows "Blue van".
        if (vehicle?.name.isNullOrEmpty()) {
            if (vehicle?.info.isNullOrEmpty()) {
                binding.vehicleListVehicleName.visibility = View.GONE
            } else {
                binding.vehicleListVehicleName.visibility = View.VISIBLE
                binding.vehicleListVehicleName.text = vehicle?.info
            }
        } else {
            binding.vehicleListVehicleName.visibility = View.VISIBLE
            binding.vehicleListVehicleName.text = vehicle?.name
        }
        vehicle?.let { setVehicleImage(it.rgbHexColor) }
        binding.separator.separatorView.visibility = View.VISIBLE
    }

    private fun setVehicleImage(hexColor: String) {
        // parseColor accepts strings such as "#1A2B3C" and throws IllegalArgumentException on a
        // format it cannot read.
        val color = Color.parseColor(hexColor)
        val drawable = binding.vehicleListVehicleIcon
        // SRC_ATOP keeps the icon's shape and paints the color only over its non-transparent
        // pixels.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    fun setOnDeleteClickListener(deleteClickListener: View.OnClickListener) {
        binding.vehicleListDeleteButton.setOnClickListener(deleteClickListener)
    }
}
