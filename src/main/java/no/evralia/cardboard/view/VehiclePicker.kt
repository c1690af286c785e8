/*
 * Shows either a prompt to pick a vehicle or the chosen vehicle's registration number, subtitle
 * and tinted icon, switching between two containers of the inflated layout. Both constructors
 * inflate the binding and run init, which chooses a starting vehicle from the field definition's
 * options or, lacking options, from a store holding exactly one vehicle. updateVehicleView and
 * setSelectVehicleHint are the two paths that set or clear currentVehicle and flip the visible
 * container.
 */
package no.evralia.cardboard.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import no.evralia.cardboard.databinding.VehiclePickerBinding
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.input.field.InputFieldsListener
import no.evralia.cardboard.main.vehicle.Vehicle
import no.evralia.cardboard.main.vehicle.VehicleActivity
import no.evralia.cardboard.main.vehicle.store.VehicleStore
import no.evralia.cardboard.utils.error.TextViewErrorWatcher
import no.evralia.cardboard.utils.visibility.MutuallyExclusiveVisibility
import no.evralia.parko.fredrikstad.R

class VehiclePicker : ConstraintLayout {
    private lateinit var errorWatcher: TextViewErrorWatcher
    /**
     * Created on first use, which only happens when there is no field definition or it has no
     * options.
     */
    private val vehicleStore: VehicleStore by lazy { VehicleStore() }

    private val mutuallyExclusiveVisibility: MutuallyExclusiveVisibility by lazy { MutuallyExclusiveVisibility() }
    private var clearButtonListener: InputFieldsListener? = null
    private var currentVehicle: Vehicle? = null
    var vehicleFieldDefinition: InputFieldDefinition? = null
        private set

    private val binding: VehiclePickerBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Inflated and attached before init because every init step reads views from the binding.
        binding = VehiclePickerBinding.inflate(LayoutInflater.from(context), this, true)
        init(context)
    }

    constructor(
        context: Context,
        vehicleFieldDefinition: InputFieldDefinition?,
        clearButtonListener: InputFieldsListener
    ) : super(context) {
        binding = VehiclePickerBinding.inflate(LayoutInflater.from(context), this, true)
        init(context, vehicleFieldDefinition, clearButtonListener)
    }

    fun getVehicle(): Vehicle? = this.currentVehicle

    /**
     * Order matters: both containers are registered with the visibility group before
     * setSelectVehicleHint switches to the prompt, and a vehicle found afterwards switches to the
     * selected container.
     */
    private fun init(
        context: Context,
        vehicleFieldDefinition: InputFieldDefinition? = null,
        clearButtonListener: InputFieldsListener? = null
    ) {
        this.vehicleFieldDefinition = vehicleFieldDefinition
        this.clearButtonListener = clearButtonListener
        addErrorWatcher(context)
        configureMutuallyExclusiveVisibility()
        setSelectVehicleHint()
        setVehicleIfApplicable(context)
        vehicleFieldDefinition?.let { setPermitPicker() }
    }

    /**
     * Also serves as the reset path: it drops currentVehicle and shows the prompt, using the
     * definition's inputHint when a definition exists and the default string otherwise.
     */
    fun setSelectVehicleHint() {
        this.vehicleFieldDefinition?.let {
            binding.vehiclePickerSelectVehicleView.setHint(it.inputHint)
        } ?: run {
            binding.vehiclePickerSelectVehicleView.setHint(context.getString(R.string.vehicle_select_title_hint))
        }
        currentVehicle = null
        updateExclusiveVisibility(false)
    }

    private fun addErrorWatcher(context: Context) {
        errorWatcher = TextViewErrorWatcher(context)
        errorWatcher.watch(binding.vehiclePickerSelectVehicleView)
    }

    private fun configureMutuallyExclusiveVisibility() {
        with(mutuallyExclusiveVisibility) {
            addView(binding.selectVehicleContainer)
            addView(binding.selectedVehicleContainer)
        }
        updateExclusiveVisibility(false)
    }

    private fun updateExclusiveVisibility(vehicleSelectedPickerViewVisible: Boolean) {
        mutuallyExclusiveVisibility.setVisibleView(
            if (vehicleSelectedPickerViewVisible) binding.selectedVehicleContainer
            else binding.selectVehicleContainer
        )
    }

    private fun setVehicleIfApplicable(context: Context) {
        val definition = vehicleFieldDefinition
        if (definition != null && !definition.inputFieldOptions.isNullOrEmpty()) {
            // The loop does not stop at a match, so when several options share fieldValue the last
            // one's text becomes the shown vehicle; with no match the prompt stays.
            for (option in definition.inputFieldOptions!!) {
                if (option.value == definition.fieldValue) {
                    updateVehicleView(Vehicle.createDefault(context, option.text))
                }
            }
        } else {
            setDefaultVehicleIfStoreHasExactlyOne()
        }
    }

    private fun setDefaultVehicleIfStoreHasExactlyOne() {
        // Zero or several stored vehicles leave the prompt showing.
        if (vehicleStore.count == 1) {
            updateVehicleView(vehicleStore.vehicles[0])
        }
    }

    /**
     * A null vehicle falls through to setSelectVehicleHint, so this one call both selects and
     * clears; currentVehicle is assigned only after the views are filled.
     */
    fun updateVehicleView(currentVehicle: Vehicle?) {
        currentVehicle?.let {
            updateExclusiveVisibility(true)
            updateVehicleName(it)
            updateVehicleColor(it)
            this.currentVehicle = currentVehicle
        } ?: setSelectVehicleHint()
    }

    private fun updateVehicleName(vehicle: Vehicle) {
        binding.vehicleRegNumberView.text = vehicle.regNumber
        // The subtitle prefers name, then info; e.g. an empty name with info "Blue van" shows
        // "Blue van", and both empty hides the line.
        if (!vehicle.name.isNullOrEmpty()) {
            binding.vehicleNameView.visibility = VISIBLE
            binding.vehicleNameView.text = vehicle.name
        } else if (!vehicle.info.isNullOrEmpty()) {
            binding.vehicleNameView.visibility = VISIBLE
            binding.vehicleNameView.text = vehicle.info
        } else {
            binding.vehicleNameView.visibility = GONE
        }
    }

    private fun updateVehicleColor(vehicle: Vehicle) {
        val vehicleIcon: Drawable? =
            ContextCompat.getDrawable(this.context, R.drawable.ic_menu_vehicles)
        // parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException for strings
        // it cannot read; SRC_ATOP then paints that colour over the icon's opaque pixels only,
        // keeping its shape.
        val updatedColor = Color.parseColor(vehicle.rgbHexColor)
        val porterDuffColorFilter = PorterDuffColorFilter(updatedColor, PorterDuff.Mode.SRC_ATOP)
        vehicleIcon?.colorFilter = porterDuffColorFilter
        binding.selectedVehicleVehicleIcon.setImageDrawable(vehicleIcon)
    }

    private fun setPermitPicker() {
        // Only run when a field definition exists: the arrow is swapped for a clear icon whose
        // click empties the picker and then passes this view to the listener.
        binding.selectedVehicleArrowIcon.visibility = GONE
        binding.selectedVehicleClearIcon.visibility = VISIBLE
        binding.selectedVehicleClearIcon.setOnClickListener {
            setSelectVehicleHint()
            clearButtonListener?.onFieldValueChanged(this)
        }
    }

    /**
     * Passes only when the definition says required is false, or a vehicle is set with a non-empty
     * registration number; with no definition, null == false is false, so a vehicle is needed.
     */
    fun hasValidVehicleInput() =
        (vehicleFieldDefinition?.required == false
                || (currentVehicle != null && binding.vehicleRegNumberView.text.isNotEmpty()))

    fun setVehicleError() {
        // Marks the select view through the watcher created in init, with null as the message
        // argument.
        errorWatcher.setError(binding.vehiclePickerSelectVehicleView, null)
    }

    companion object {
        /**
         * Exposed to Java as a static method; it only forwards to VehicleActivity.
         */
        @JvmStatic
        fun createLaunchIntent(
            context: Context,
            vehicleFieldDefinition: InputFieldDefinition? = null
        ): Intent {
            return VehicleActivity.createLaunchIntent(context, vehicleFieldDefinition)
        }
    }
}
