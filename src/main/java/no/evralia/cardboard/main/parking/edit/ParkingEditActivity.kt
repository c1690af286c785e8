/*
 * Lets the user swap the vehicle on an existing parking and send that change. onCreate merges
 * saved state and launch extras into one bundle, rebuilds the Parking from it, fills the display
 * fields and vehicle picker, and makes the picker open the vehicle chooser under request code 301.
 * onActivityResult shows the chosen vehicle and adds the confirm button only while its
 * registration number differs from the parking's. The confirm button calls updateParkingAndFinish,
 * which sends the edit on the IO dispatcher and closes the screen on success. createLaunchIntent
 * packs the Parking into extras through ParkingBundleManager.
 */
package no.evralia.cardboard.main.parking.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.evralia.cardboard.databinding.ActivityParkingEditBinding
import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.parking.comm.ParkingFacade
import no.evralia.cardboard.main.parking.start.ParkingBundleManager
import no.evralia.cardboard.main.parking.start.price.CurrencyDecimalMode
import no.evralia.cardboard.main.parking.start.price.CurrencyFormatter
import no.evralia.cardboard.main.vehicle.Vehicle
import no.evralia.cardboard.main.vehicle.VehicleBundleManager
import no.evralia.cardboard.main.vehicle.store.VehicleStore
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.view.VehiclePicker
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton
import no.evralia.parko.fredrikstad.R

class ParkingEditActivity : AppCompatActivity() {
    
    private lateinit var binding: ActivityParkingEditBinding
    
    lateinit var parkingFacade: ParkingFacade
    lateinit var parking: Parking
    
    /**
     * Built lazily once, so addConfirmButton and removeConfirmButton always pass the same instance
     * to the container.
     */
    private val confirmButton: ParkoRoundedActionButton by lazy {
        ParkoRoundedActionButton(context = this@ParkingEditActivity).apply {
            setText(context.getString(R.string.confirm))
            setTextColor(R.color.white_text_color_with_click_effect)
            setClickListener {
                updateParkingAndFinish()
            }
        }
    }
    
    /**
     * Holds the running edit request so repeated taps on confirm don't start a second one.
     */
    private var editJob: Job? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = ActivityParkingEditBinding.inflate(layoutInflater)

        setContentView(binding.root)
        
        // Saved state is copied first and the intent extras second, so on a duplicate key the
        // extras overwrite the saved value.
        val bundle = Bundle()
        savedInstanceState?.let { bundle.putAll(it) }
        intent.extras?.let { bundle.putAll(it) }
        
        parkingFacade = ParkingFacade(this)
        parking = ParkingBundleManager.extractParking(bundle)
        
        initViewWithData()
        
        setupClickListeners()
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled chooser leaves the picker and buttons unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        
        when (requestCode) {
            // vehicle picker result
            301 -> {
                val newVehicle = VehicleBundleManager.extractVehicle(data?.extras)
                
                // A result without a vehicle or with a blank registration number is ignored.
                if (newVehicle?.regNumber.isNullOrBlank()) {
                    return
                }
                
                binding.parkingEditVehiclePicker.updateVehicleView(newVehicle)
                
                // If the parking is on AB123 and the user picks AB123 again, the confirm button is
                // removed; picking CD456 adds it.
                if (newVehicle?.regNumber != parking.regNumber) {
                    addConfirmButton()
                } else {
                    removeConfirmButton()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
    
    private fun initViewWithData() {
        binding.parkingEditZone.setText(parking.displayZoneId)

        // A missing price is formatted as zero rather than leaving the field empty.
        binding.parkingEditPrice.setText(
            CurrencyFormatter().format(parking.price ?: 0.00, CurrencyDecimalMode.IF_NEEDED)
        )

        binding.parkingEditStartTime.setText(parking.displayedStartTime)
        binding.parkingEditEndTime.setText(parking.displayedEndTime)

        // When no stored vehicle has this registration number, a default vehicle is built from it
        // so the picker still shows the parking's number.
        val persistedVehicle = VehicleStore().findFirstVehicleByRegNumber(parking.regNumber)
        binding.parkingEditVehiclePicker.updateVehicleView(
            persistedVehicle ?: Vehicle.createDefault(this@ParkingEditActivity, parking.regNumber)
        )
        
        addActions()
    }
    
    private fun setupClickListeners() {
        binding.parkingEditVehiclePicker.setOnClickListener {
            onSelectVehicleClicked()
        }
    }
    
    private fun onSelectVehicleClicked() {
        startActivityForResult(VehiclePicker.createLaunchIntent(this@ParkingEditActivity), 301)
    }

    private fun addActions() {
        binding.parkingEditActionContentContainer.addOrUpdateFloatingAction(
            ParkoFloatingActionButton(context = this@ParkingEditActivity).apply {
                setText(context.getString(R.string.back))
                setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_btn_back))
                setClickListener { onBackPressed() }
            }
        )
    }

    private fun addConfirmButton() {
        binding.parkingEditActionContentContainer.addRoundedActionButton(confirmButton)
    }

    private fun removeConfirmButton() {
        binding.parkingEditActionContentContainer.removeRoundedActionButton(confirmButton)
    }
    
    private fun updateParkingAndFinish() {
        // Ignores taps while an earlier edit is still in flight.
        if (editJob?.isActive == true) {
            return
        }
        
        editJob = lifecycleScope.launch {
            // A missing vehicle becomes an empty string, which the blank check below rejects.
            val regNumber = binding.parkingEditVehiclePicker.getVehicle()?.regNumber ?: ""
            // A blank or unchanged number ends the job without a request, so the screen stays
            // open.
            if (regNumber.isBlank() || parking.regNumber == regNumber) {
                return@launch
            }
            
            try {
                withContext(Dispatchers.IO) {
                    parkingFacade.editParking(parking, binding.parkingEditVehiclePicker.getVehicle()?.regNumber)
                }
                
                // Reached only when editParking returns without throwing; on an exception the
                // error handler runs and the screen stays open, letting the user confirm again.
                finish()
            } catch (exception: Exception) {
                ErrorHandler(this@ParkingEditActivity).handleError(exception)
            }
        }
    }
    
    companion object {
        /**
         * The parking travels as intent extras, which onCreate reads back with
         * ParkingBundleManager.extractParking.
         */
        fun createLaunchIntent(callerContext: Context, parking: Parking): Intent {
            val intent = Intent(callerContext, ParkingEditActivity::class.java)
            intent.putExtras(ParkingBundleManager.createBundle(parking))
            return intent
        }
    }
}
