/*
 * Shows the settings screen with a floating back button, and makes the parking assistant row open
 * its own settings screen when beacon scanning is enabled. onCreate inflates the view binding
 * first, then adds the action button and the list items, because both read views from the binding.
 * Other screens open it through createLaunchIntent.
 */
package no.evralia.cardboard.main.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.tortevio.beacon.impl.BeaconScannerFacade
import no.evralia.cardboard.beacon.settings.ParkingAssistantSettingsActivity
import no.evralia.cardboard.databinding.SettingsListActivityBinding
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.parko.fredrikstad.R

class SettingsListActivity : AppCompatActivity() {

    private lateinit var binding: SettingsListActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        addActions()
        addListItems()
    }

    private fun addListItems() {
        // When beacons are disabled, no listener is attached, so tapping the row does nothing. Its
        // visibility is not changed here.
        if (shouldShowParkingAssistant()) {
            binding.parkingAssistantContainer.setOnClickListener {
                startActivity(ParkingAssistantSettingsActivity.createLaunchIntent(this))
            }
        }
    }

    private fun shouldShowParkingAssistant(): Boolean {
        return BeaconScannerFacade.beaconsEnabled()
    }

    private fun addActions() {
        val button = ParkoFloatingActionButton(this)
        button.setText(getString(R.string.back))
        button.setImageDrawable(ContextCompat.getDrawable(button.context, R.drawable.ic_btn_back))
        // The back button takes the same path as the system back press, which finishes this
        // activity unless something else handles it.
        button.setClickListener { onBackPressed() }

        binding.actionContentContainer.addOrUpdateFloatingAction(button)
    }

    companion object {
        fun createLaunchIntent(context: Context): Intent {
            return Intent(context, SettingsListActivity::class.java)
        }
    }
}
