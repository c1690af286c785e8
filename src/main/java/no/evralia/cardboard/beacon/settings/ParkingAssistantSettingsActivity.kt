/*
 * Lets the user turn the parking assistant on or off and choose between scanning always or only
 * with the app in the foreground. Changes are held in the views until Save is pressed. The switch
 * and radio buttons start from ParkingAssistantSettingsStore, and any change reveals a single save
 * button. Saving writes both values back, clears BeaconEventCache, starts or stops the beacon
 * scanners to match, logs the choice and closes the screen. A permission failure reported through
 * onActivityResult unchecks the switch and hides the options.
 */
package no.evralia.cardboard.beacon.settings

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import no.evralia.cardboard.beacon.BeaconEventCache
import no.evralia.cardboard.beacon.BeaconPayManager
import no.evralia.cardboard.beacon.permissions.BeaconPermissionActivity
import no.evralia.cardboard.databinding.ParkingAssistantSettingsActivityBinding
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.utils.handleEdgeToEdgeAllSides
import no.evralia.cardboard.utils.messages.DialogFactory
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton
import no.evralia.parko.fredrikstad.R

class ParkingAssistantSettingsActivity : AppCompatActivity() {

    private lateinit var binding: ParkingAssistantSettingsActivityBinding

    /**
     * Created on first access, which happens in onCreate, so the activity can already serve as its
     * Context.
     */
    private val settingsStore: ParkingAssistantSettingsStore by lazy { ParkingAssistantSettingsStore(this) }

    companion object {
        fun createLaunchIntent(context: Context): Intent {
            return Intent(context, ParkingAssistantSettingsActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ParkingAssistantSettingsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // configureSwitchButton must run before configureRadioButtons, because the latter reads
        // the switch's checked state to decide whether the mode options are visible.
        configureSwitchButton()
        configureButtons()
        configureRadioButtons()
        addActions()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            handleEdgeToEdgeAllSides(v, insets)
        }
    }

    private fun configureButtons() {
        binding.howParkingAssistantWorksContainer.setOnClickListener {
            startActivity(HowParkingAssistantWorksActivity.createLaunchIntent(this))
        }
    }

    private fun configureSwitchButton() {
        // The switch starts on only when the stored preference is true and scanning is ready, so a
        // stored true with scanning not ready starts unchecked. It is set before the listener is
        // attached, so this initial value neither shows the save button nor opens the permission
        // dialog.
        binding.enableParkingAssistantSwitch.isChecked = settingsStore.getParkingAssistantEnabledPreference() && BeaconPermissionActivity.isReadyToScan(this)

        binding.enableParkingAssistantSwitch.setOnCheckedChangeListener { _, checked ->
            showSaveButton()
            showParkingAssistantOptions(checked)
            // Only switching on asks for permissions and Bluetooth; switching off just hides the
            // mode options.
            if (checked) {
                BeaconPayManager.showPermissionAndBluetoothDialogIfRequired(this)
            }
        }
    }

    private fun configureRadioButtons() {
        binding.alwaysOnButton.isChecked = settingsStore.getParkingAssistantAlwaysOnEnabled()
        // The two radio buttons are kept mutually exclusive by hand here and in the two selection
        // handlers. Because the store defaults always-on to true, a fresh install shows always-on
        // selected.
        binding.onlyInForegroundButton.isChecked = !binding.alwaysOnButton.isChecked

        binding.paAlwaysOnContainer.setOnClickListener {
            onPaAlwaysOnSelected()
        }
        binding.paOnlyInForegroundContainer.setOnClickListener {
            onPaOnlyInForegroundSelected()
        }
        showParkingAssistantOptions(binding.enableParkingAssistantSwitch.isChecked)
    }

    private fun addActions() {
        binding.actionContentContainer.addOrUpdateFloatingAction(
            ParkoFloatingActionButton(this).apply {
                setText(getString(R.string.back))
                setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_btn_back))
                setClickListener {
                    onBackPressed()
                }

            }
        )
    }

    private fun showSaveButton() {
        // This guard makes repeated edits add the save button only once.
        val existingButton = binding.actionContentContainer.firstRoundedActionButton
        if (existingButton == null) {
            binding.actionContentContainer.addRoundedActionButton(
                ParkoRoundedActionButton(this).apply {
                    setText(getString(R.string.save_settings))
                    setClickListener {
                        onSavePressed()
                    }
                })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For this request code, any result other than RESULT_CANCELED is treated as a permission
        // failure. The message falls back to a fixed text when the extra is absent.
        if (requestCode == 684) {
            if (resultCode != Activity.RESULT_CANCELED) {
                onPermissionsFailed(data?.getStringExtra("BeaconPermissionActivity.EXTRA_MESSAGE") ?: "An unknown error occurred when requesting permissions")
            }
        }
    }

    private fun onPermissionsFailed(message: String) {
        FbAnalytics.logParkingAssistantDenied(this, message)
        // The variable is declared before it is assigned so the dismiss callback can capture it;
        // by the time the callback runs, it holds the shown dialog.
        var dialog: Dialog? = null
        dialog = DialogFactory.createParkingAssistantErrorDialog(this) {
            dialog?.dismiss()
        }
        dialog.show()
        // If the switch was on, this change fires its listener, which shows the save button and
        // hides the options. Because the value is false, no permission dialog is requested.
        binding.enableParkingAssistantSwitch.isChecked = false
        showParkingAssistantOptions(false)
    }

    private fun showParkingAssistantOptions(show: Boolean) {
        if (show) {
            binding.paOptionsContainer.visibility = View.VISIBLE
        } else {
            binding.paOptionsContainer.visibility = View.GONE
        }
    }

    private fun onPaAlwaysOnSelected() {
        binding.alwaysOnButton.isChecked = true
        binding.onlyInForegroundButton.isChecked = false
        showSaveButton()
    }

    private fun onPaOnlyInForegroundSelected() {
        binding.alwaysOnButton.isChecked = false
        binding.onlyInForegroundButton.isChecked = true
        showSaveButton()
    }

    private fun onSavePressed() {
        // Preferences are written first because updateBeaconScanners and the analytics call read
        // them back from the store. apply() updates the in-memory values at once, so those reads
        // see the new choice.
        saveStateToSharedPrefs()
        BeaconEventCache.clearCache()
        updateBeaconScanners()
        FbAnalytics.logParkingAssistantPreferences(
            this,
            settingsStore.getParkingAssistantEnabledPreference(),
            settingsStore.getParkingAssistantAlwaysOnEnabled()
        )
        finish()
    }

    private fun updateBeaconScanners() {
        // The order of the branches matters: shouldScanWithAppInForeground is true whenever the
        // assistant is enabled, so the background check must come first. For example, enabled with
        // always-on takes the low-power branch, enabled with foreground-only takes the second
        // branch, and disabled falls to else.
        when {
            settingsStore.shouldAlwaysScanInBackground() -> {
                BeaconPayManager.enableBeaconPay(applicationContext)
                BeaconPayManager.startLowPowerBeaconScanner(this)
            }

            settingsStore.shouldScanWithAppInForeground() -> {
                BeaconPayManager.enableBeaconPay(applicationContext)
                BeaconPayManager.startAggressiveBeaconScanner(this)
                BeaconPayManager.stopLowPowerBeaconScannerInForegroundService()
            }

            else -> {
                BeaconPayManager.stopLowPowerBeaconScannerInForegroundService()
            }
        }
    }

    private fun saveStateToSharedPrefs() {
        // Only the always-on radio is stored; the foreground-only choice is saved as its negation.
        settingsStore.setParkingAssistantEnabledPreference(binding.enableParkingAssistantSwitch.isChecked)
        settingsStore.setParkingAssistantAlwaysOnEnabled(binding.alwaysOnButton.isChecked)
    }
}
