/*
 * Shows the details of a single parking facility on its own screen, reusing the details view from
 * the bottom sheet. onCreate reads the facility from the launch intent, registers this activity as
 * the view's callback and binds the facility. It then adds a back button. Clicking a permit
 * element opens its permit page, while the list and distance callbacks do nothing on this screen.
 */
package no.evralia.cardboard.main.parkingfacility

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.google.android.gms.maps.model.LatLng

import no.evralia.cardboard.databinding.ParkingFacilityNoLocationDetailsActivityBinding
import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility
import no.evralia.cardboard.main.parkingfacility.interfaces.ParkingFacilityBottomSheetCallback
import no.evralia.cardboard.permit.PermitPageActivity
import no.evralia.cardboard.permit.domain.PermitPageElement
import no.evralia.cardboard.utils.handleEdgeToEdgeAllSides
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.parko.fredrikstad.R

class ParkingFacilityNoLocationDetailsActivity : AppCompatActivity(), ParkingFacilityBottomSheetCallback {

    private lateinit var binding: ParkingFacilityNoLocationDetailsActivityBinding
    /**
     * Set only when the intent carries a facility, and stays null otherwise.
     */
    private var parkingFacility: ParkingFacility? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ParkingFacilityNoLocationDetailsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val extras = intent.extras
        // With no facility extra the details view stays unbound and gets no callbacks, but the
        // back button is still added below.
        val parkingFacility = extras?.getSerializable(ARG_PARKING_FACILITY) as ParkingFacility?
        if (parkingFacility != null) {
            this.parkingFacility = parkingFacility
            binding.parkingFacilityDetailsView.callbacks = this
            binding.parkingFacilityDetailsView.bindParkingFacility(parkingFacility)
        }

        binding.parkingFacilityDetailsView.addOrUpdateFloatingAction(createBackButton())

        // Insets are applied to the root view, unlike the map screen, which applies them only to
        // its action container.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            v.handleEdgeToEdgeAllSides(windowInsets)
        }
    }

    private fun createBackButton(): ParkoFloatingActionButton {
        val backButton = ParkoFloatingActionButton(this)
        backButton.setText(getString(R.string.back))
        backButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_back))
        backButton.setClickListener { onBackPressed() }
        return backButton
    }

    /**
     * Elements without a path are ignored, so clicking them does nothing.
     */
    override fun onElementClicked(element: PermitPageElement) {
        element.path?.let {
            val intent = PermitPageActivity.createLaunchIntent(this, it)
            startActivityForResult(intent, PERMIT_PAGE_ACTIVITY_CODE)
        }
    }

    override fun onListPressed() {
        // Dette alternativet har ingen liste funksjonalitet.
    }


    /**
     * Always null, whatever coordinate is passed, since this screen has no location to measure
     * from.
     */
    override fun getFormattedDistanceForLocation(latLng: LatLng?): String? {
        // Dette alternativet har ingen avstands-funksjonalitet.
        return null
    }

    companion object {
        private const val ARG_PARKING_FACILITY = "EXTRA_KEY_PARKING_FACILITY"
        /**
         * Uses the same value as the map activity's permit request code; each activity only checks
         * its own results.
         */
        private const val PERMIT_PAGE_ACTIVITY_CODE = 103

        /**
         * The parameter is non-null, so intents built here always carry a facility, and the null
         * branch in onCreate is reached only by intents built elsewhere.
         */
        fun createLaunchIntent(
            context: Context,
            parkingFacility: ParkingFacility
        ): Intent {

            val intent = Intent(context, ParkingFacilityNoLocationDetailsActivity::class.java)
            intent.putExtra(ARG_PARKING_FACILITY, parkingFacility)

            return intent
        }
    }
}
