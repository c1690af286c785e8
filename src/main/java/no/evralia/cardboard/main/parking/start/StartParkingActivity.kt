/*
 * Hosts the start-parking form, where the user picks a vehicle, a parking zone on a map or list,
 * and a duration, and then presses the start button. The activity only wires views. In onCreate it
 * builds a StartParkingPresenter, and from then on it forwards lifecycle events, clicks, activity
 * results and permission results to that presenter. The presenter calls back through the
 * StartParkingContract.View overrides to switch zone views, pick the duration mode, and show
 * prices, errors and progress. The onCreate steps run in a fixed order because later steps read
 * fields set by earlier ones. The companion flag didSelectManually and the map fragment's static
 * nearestZonesIds outlive the activity and are reset in onDestroy.
 */
package no.evralia.cardboard.main.parking.start

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import java.util.ArrayList
import java.util.Date

import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.databinding.ContentStartParkingBinding
import no.evralia.cardboard.firebaseanalytics.AnalyticsTimestampStore
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.login.services.client.SettingsService.START_PARKING_DURATION
import no.evralia.cardboard.login.services.client.SettingsService.TIME_SELECTOR_TYPE.STANDARD_SLIDER
import no.evralia.cardboard.login.services.client.SettingsService.TIME_SELECTOR_TYPE.STANDARD_WHEEL
import no.evralia.cardboard.login.services.client.SettingsService.TIME_SELECTOR_TYPE.TRONDHEIM_SLIDER
import no.evralia.cardboard.main.parking.comm.ParkingFacade
import no.evralia.cardboard.main.parking.start.pickers.PickerContract
import no.evralia.cardboard.main.parking.zone.ParkingZone
import no.evralia.cardboard.main.parking.zone.details.ParkingZoneMapFragment
import no.evralia.cardboard.main.parking.zone.store.SelectParkingZoneStore
import no.evralia.cardboard.main.parking.zone.suggest.ParkingZoneSuggestionFacade
import no.evralia.cardboard.main.parking.zone.view.ParkingZonePicker
import no.evralia.cardboard.main.payment.PaymentOptionSelectionFacade
import no.evralia.cardboard.main.payment.comm.PaymentOptionsFacade
import no.evralia.cardboard.main.vehicle.Vehicle
import no.evralia.cardboard.utils.applyFinishActivityTransitionSlidingOutFromTop
import no.evralia.cardboard.utils.handleEdgeToEdgeNotTop
import no.evralia.cardboard.utils.date.DateFormatter
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.utils.messages.DialogFactory
import no.evralia.cardboard.utils.visibility.ButtonGroup
import no.evralia.cardboard.utils.visibility.MutuallyExclusiveVisibility
import no.evralia.cardboard.view.VehiclePicker
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton
import no.evralia.parko.fredrikstad.R

class StartParkingActivity :
    AppCompatActivity(),
    StartParkingContract.View,
    ParkingZoneMapFragment.ZoneSelectedCallback {

    /**
     * Inflated in onCreate, and every view access goes through it, so nothing may read it before
     * the inflate call runs.
     */
    private lateinit var binding: ContentStartParkingBinding
    /**
     * Assigned in configureTimePicker to one of three layout views, chosen by the selector type.
     * configurePreDefinedOnly and configureUserSelectedPreDefined cast it to View, so each chosen
     * picker must also be a View.
     */
    private lateinit var durationPicker: PickerContract.Picker

    /**
     * Records the last mode passed to showTimePicker and stays null until the first call.
     */
    private var mode: START_PARKING_DURATION? = null

    private lateinit var parkingFacade: ParkingFacade

    private var mapFragment: ParkingZoneMapFragment? = null

    private val nearestZones: MutableList<ParkingZone> = ArrayList()

    private lateinit var startParkingButton: ParkoRoundedActionButton

    /**
     * Kept in a field so that the dialog's own confirm lambda can dismiss it.
     */
    private var maxTimeDialog: AlertDialog? = null

    private lateinit var presenter: StartParkingPresenter

    /**
     * Registered with the zone picker and the user-select-zone view in
     * configureMutuallyExclusiveVisibility. Each setVisibleView call passes one of those two
     * views.
     */
    private val mutuallyExclusiveVisibility = MutuallyExclusiveVisibility()
    private val radioGroup: ButtonGroup by lazy { ButtonGroup() }
    /**
     * Lazy, so the store is built on first use in onCreate, when the Activity already has its
     * context attached.
     */
    private val timestampStore: AnalyticsTimestampStore by lazy { AnalyticsTimestampStore(this) }

    private var progressDialog: ProgressDialog? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ContentStartParkingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs before the presenter exists so that startParkingButton is initialized before any
        // presenter callback such as onDetermineButtonText sets its text.
        addActions()

        parkingFacade = ParkingFacade(this)
        val suggestionFacade = ParkingZoneSuggestionFacade(this, null)
        val paymentOptionSelectionFacade = PaymentOptionSelectionFacade(PaymentOptionsFacade(RequestExecutorFactory.create(this)))

        presenter = StartParkingPresenter(this, this, parkingFacade, suggestionFacade, paymentOptionSelectionFacade, ErrorHandler(this))

        // These calls come after the presenter is built because each of them hands the presenter
        // to views or calls into it.
        setListeners()
        configureRadioButtons()
        configureTimePicker()
        // The presenter answers through onZonesFetched, which adds the map fragment.
        configureMapFragment()
        configureMutuallyExclusiveVisibility()

        ViewCompat.setOnApplyWindowInsetsListener(binding.startParkingButtonContainer) { v: View, windowInsets: WindowInsetsCompat ->
            handleEdgeToEdgeNotTop(v, windowInsets)
        }

        //micro data for analysis
        timestampStore.setSessionStartedNow()
        // The session start time stored just above is read back in onDestroy to log how long the
        // form was open.
        FbAnalytics.logShowParkingForm(this)
    }

    private fun configureMutuallyExclusiveVisibility() {
        mutuallyExclusiveVisibility.addView(binding.zonePickerView)
        mutuallyExclusiveVisibility.addView(binding.startParkingUserSelectZoneView)

        // The zone picker is the default. The select-zone view only appears when several nearest
        // zones are found.
        mutuallyExclusiveVisibility.setVisibleView(binding.zonePickerView)
    }

    private fun configureTimePicker() {
        val timeSelectorType = parkingFacade.timeSelectorType
        // The also blocks only toggle visibility, so each branch evaluates to the picker view
        // itself. Any other selector type throws IllegalArgumentException and stops onCreate.
        durationPicker = when (timeSelectorType) {
            STANDARD_WHEEL -> {
                binding.verticalTimePicker.also {
                    binding.verticalTimePicker.visibility = View.VISIBLE
                    binding.trondheimHorizontalTimePicker.visibility = View.GONE
                    binding.standardHorizontalTimePicker.visibility = View.GONE
                }
            }

            STANDARD_SLIDER -> {
                binding.standardHorizontalTimePicker.also {
                    binding.verticalTimePicker.visibility = View.GONE
                    binding.trondheimHorizontalTimePicker.visibility = View.GONE
                    binding.standardHorizontalTimePicker.visibility = View.VISIBLE
                }
            }

            TRONDHEIM_SLIDER -> {
                binding.trondheimHorizontalTimePicker.also {
                    binding.verticalTimePicker.visibility = View.GONE
                    binding.trondheimHorizontalTimePicker.visibility = View.VISIBLE
                    binding.standardHorizontalTimePicker.visibility = View.GONE
                }
            }

            else -> throw IllegalArgumentException("Unsupported slider :  $timeSelectorType")
        }
        // Picker and presenter are linked both ways before configureDimensions runs, so the picker
        // can report value changes to the presenter.
        durationPicker.setPresenter(presenter)
        presenter.setPicker(durationPicker)
        durationPicker.configureDimensions()
    }

    private fun configureRadioButtons() {
        radioGroup.addButton(binding.timeModeRadioButtonPicker.binding.runningParkingTimeBtn)
        radioGroup.addButton(binding.timeModeRadioButtonPicker.binding.setParkingTimeBtn)
        // The listener also reports buttons being turned off, and those calls do nothing here.
        radioGroup.setGeneralListener { button, enabled ->
            if (enabled) {
                if (button == binding.timeModeRadioButtonPicker.binding.setParkingTimeBtn) {
                    configureUserSelectedPreDefined()
                    // Switching to a set duration starts the picker again from zero minutes.
                    durationPicker.setSelectedParkingTime(0, false)
                    if (presenter.getParkingZone() != null) {
                        // Keeps scrolling to the picker while its layout settles
                        val t = Thread {
                            var count = 0
                            while (count++ < 100) {
                                binding.scrollView.post {
                                    binding.scrollView.smoothScrollTo(
                                        0,
                                        binding.pickerContainer.bottom
                                    )
                                }
                                Thread.sleep(10)
                            }
                        }
                        t.start()
                    }
                } else if (button == binding.timeModeRadioButtonPicker.binding.runningParkingTimeBtn) {
                    configureUserSelectedContinuous()
                }
                // Both branches reset the presenter's time to zero, so a price from the previous
                // mode is not kept.
                presenter.onTimePickerValueChanged(0)
            }
        }
    }

    private fun addActions() {
        val closeButton = ParkoFloatingActionButton(this)
        closeButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_close))
        val closeText = getString(R.string.close)
        closeButton.setText(closeText)
        // Close acts like the back button. finish then adds the slide-out transition.
        closeButton.setClickListener { onBackPressed() }

        startParkingButton = ParkoRoundedActionButton(this)
        startParkingButton.setClickListener { presenter.onStartParkingClicked() }
        binding.startParkingButtonContainer.addOrUpdateFloatingAction(closeButton)
        binding.startParkingButtonContainer.addRoundedActionButton(startParkingButton)
    }

    override fun onDetermineButtonText(showContinueButton: Boolean) {
        // true gives the "continue" label and false the "start parking" title.
        val buttonTextId = if (showContinueButton) R.string.action_button_text_continue else R.string.parking_service_start_parking_title
        startParkingButton.setText(getString(buttonTextId))
    }

    private fun configureMapFragment() {
        presenter.configureMapFragment()
    }

    override fun onZonesFetched() {
        addMapFragment(binding.zonePickerView.selectedParkingZone)
    }

    /**
     * replace swaps out any map fragment already in the container, so repeated onZonesFetched
     * calls never stack fragments.
     */
    private fun addMapFragment(parkingZone: ParkingZone?) {
        val fragment = ParkingZoneMapFragment.getInstance(parkingZone, false)
        fragment.setZoneSelectedCallback(this)
        fragment.showMyLocationButton = false

        val fragmentManager = supportFragmentManager
        fragmentManager
            .beginTransaction()
            .replace(R.id.parkingZoneMapFragmentContainer, fragment)
            .commit()

        // While the map is touched, the ScrollView is told not to intercept touch events, so a
        // drag pans the map instead of scrolling the form.
        fragment.setListener(object : ParkingZoneMapFragment.OnTouchListener {
            override fun onTouch() {
                binding.scrollView.requestDisallowInterceptTouchEvent(true)
            }
        })
        mapFragment = fragment
    }

    override fun onResume() {
        super.onResume()

        // A zone stored by the zone-selection flow is applied on every resume. createLaunchIntent
        // clears the store so that a zone from an earlier visit is not picked up.
        val selectParkingZoneStore = SelectParkingZoneStore.getInstance(this)
        val selectedParkingZone = selectParkingZoneStore.selectedParkingZone
        if (null != selectedParkingZone) {
            presenter.setZoneFromResult(selectedParkingZone)
        }
        // Refreshes the map camera after a zone may have changed while the activity was paused.
        mapFragment?.updateCamera(false, false)

        presenter.onResume()
    }

    public override fun onStart() {
        super.onStart()
        presenter.onStart(this)
    }

    public override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    public override fun onDestroy() {
        super.onDestroy()

        // The session length is logged before the presenter is detached, while the timestamp store
        // is still in use.
        computeSessionDurationForFbAnalytics()
        presenter.onViewDetached()
        // Both of these are static, so they are reset here or the next instance of the form would
        // inherit them.
        ParkingZoneMapFragment.nearestZonesIds.clear()
        didSelectManually = false
    }

    private fun computeSessionDurationForFbAnalytics() {
        //micro data for analysis
        val sessionStartedTimestamp = timestampStore.getSessionStartedTimestamp()
        val startedTimestamp = Date().time
        // Elapsed milliseconds are divided by 1000 and truncated; for example, 95,400 ms becomes
        // 95 seconds.
        val parkingSessionDurationInSeconds = ((startedTimestamp - sessionStartedTimestamp) / 1000).toInt()
        FbAnalytics.logStartParkingSessionDuration(this, parkingSessionDurationInSeconds)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        presenter.onActivityResult(requestCode, resultCode, intent)

        // Once the result has given the presenter a zone, the zone picker is shown again in place
        // of the select-zone view.
        if (presenter.getParkingZone() != null) {
            nearestZones.clear()
            mutuallyExclusiveVisibility.setVisibleView(binding.zonePickerView)
        }
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded to both the presenter and the map fragment, since either one may have asked
        // for the permission.
        mapFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    override fun onShowProgress(message: String) {
        // Each call creates a new dialog that cannot be cancelled. onDismissProgress only
        // dismisses the one held most recently.
        progressDialog = ProgressDialog(this)
        progressDialog?.setMessage(message)
        progressDialog?.setCancelable(false)
        progressDialog?.show()
    }

    override fun onDismissProgress() {
        progressDialog?.dismiss()
    }

    /**
     * Called by the map fragment. It passes the minutes to the presenter and scrolls down so the
     * duration area comes into view.
     */
    override fun onZoneSelected(parkingZone: ParkingZone, totalMinutes: Int) {
        binding.zonePickerView.setSelectedParkingZone(parkingZone)
        presenter.onTimePickerValueChanged(totalMinutes)
        binding.scrollView.post { binding.scrollView.smoothScrollTo(0, binding.pickerContainer.bottom) }
        updateUserSelectLocationViewVisibility(false)
        if (mapFragment != null) {
            mapFragment?.setSelectedParkingZone(parkingZone)
        }
    }

    override fun onNearestZoneFound(nearestParkingZone: ParkingZone) {
        updateUserSelectLocationViewVisibility(false)
        binding.zonePickerView.setSelectedParkingZone(nearestParkingZone)
        presenter.onNearestZonePicked(nearestParkingZone)
        // The duration UI is rebuilt for the facade's start mode once a zone is known, because the
        // price text and picker visibility depend on the zone.
        showTimePicker(parkingFacade.startParkingMode)
    }

    override fun onMultipleNearestZonesFound() {
        // When several zones are close, the user must choose, so the label and the select-zone
        // view are shown.
        updateUserSelectLocationViewVisibility(true)
    }

    private fun updateUserSelectLocationViewVisibility(visible: Boolean) {
        binding.userSelectLocationMapLabel.visibility = if (visible) View.VISIBLE else View.GONE
        val visibleElement = if (visible) binding.startParkingUserSelectZoneView else binding.zonePickerView
        mutuallyExclusiveVisibility.setVisibleView(visibleElement)
    }

    override fun onZoneSelected() {
        updateUserSelectLocationViewVisibility(false)
    }

    override fun onNoZonesFound() {
        updateUserSelectLocationViewVisibility(false)

        binding.zonePickerView.setSelectedParkingZone(null)
        presenter.onNearestZonePicked(null)

        // With no zone, the picker gets a maximum of zero and is marked as having no zone.
        durationPicker.setMaxParkingTime(0)
        durationPicker.setZonePicked(false)
    }

    override fun showTimePicker(mode: START_PARKING_DURATION) {
        this.mode = mode
        when (mode) {
            START_PARKING_DURATION.CONTINUOUS_ONLY -> configureContinuousOnly()
            START_PARKING_DURATION.PRE_DEFINED_ONLY -> configurePreDefinedOnly()
            // Only the wheel selector uses the radio buttons. Slider selectors reuse the
            // pre-defined layout and then switch the picker into its user-selectable mode.
            START_PARKING_DURATION.USER_SELECTABLE -> {
                if (parkingFacade.timeSelectorType === STANDARD_WHEEL) {
                    configureRadioButtonsForStandardWheel()
                } else {
                    configureUserSelectableDurationModeWithoutRadioButtons()
                }
            }

            else -> {}
        }
    }

    /**
     * A running parking has no end time, so the picker is hidden and the presenter's time is set
     * to zero.
     */
    private fun configureContinuousOnly() {
        binding.timeModeRadioButtonPicker.configureContinuousOnly()
        formatAndSetPriceInfo(binding.timeModeRadioButtonPicker.binding.runningParkingTimeInfo, true)
        binding.pickerContainer.visibility = View.GONE

        presenter.selectedParkingTimeUpdated(0)
    }

    private fun configurePreDefinedOnly() {
        binding.timeModeRadioButtonPicker.configurePreDefinedOnly()
        formatAndSetPriceInfo(binding.timeModeRadioButtonPicker.binding.setParkingTimeInfo, false)

        // The duration picker is shown only once a zone is known, because its limits come from the
        // zone.
        if (presenter.getParkingZone() == null) {
            binding.pickerContainer.visibility = View.GONE
        } else {
            binding.pickerContainer.visibility = View.VISIBLE
            (durationPicker as View).visibility = View.VISIBLE
        }
    }

    private fun configureUserSelectedContinuous() {
        binding.timeModeRadioButtonPicker.configureUserSelectedContinuous()
        formatAndSetPriceInfo(binding.timeModeRadioButtonPicker.binding.runningParkingTimeInfo, true)
        binding.pickerContainer.visibility = View.GONE
    }

    private fun configureUserSelectedPreDefined() {
        binding.timeModeRadioButtonPicker.configureUserSelectedPreDefined()
        formatAndSetPriceInfo(binding.timeModeRadioButtonPicker.binding.setParkingTimeInfo, false)
        if (presenter.getParkingZone() == null) {
            binding.pickerContainer.visibility = View.GONE
        } else {
            binding.pickerContainer.visibility = View.VISIBLE
            (durationPicker as View).visibility = View.VISIBLE
        }
    }

    /**
     * Rebuilds the layout from whichever radio button is already checked. If neither is checked,
     * the picker stays hidden.
     */
    private fun configureRadioButtonsForStandardWheel() {
        if (binding.timeModeRadioButtonPicker.binding.runningParkingTimeBtn.isChecked) {
            configureUserSelectedContinuous()
        } else if (binding.timeModeRadioButtonPicker.binding.setParkingTimeBtn.isChecked) {
            configureUserSelectedPreDefined()
        } else {
            configureUserSelectableNonSelected()
        }
    }

    private fun configureUserSelectableNonSelected() {
        binding.timeModeRadioButtonPicker.configureUserSelectableNonSelected()
        binding.pickerContainer.visibility = View.GONE
    }

    private fun configureUserSelectableDurationModeWithoutRadioButtons() {
        configurePreDefinedOnly()
        durationPicker.setUserSelectableDurationMode()
    }

    override fun onVehicleSelected(vehicle: Vehicle) {
        binding.vehiclePickerView.updateVehicleView(vehicle)
    }

    override fun setStartParkingButtonEnabled(enabled: Boolean) {
        binding.startParkingButtonContainer.setEnabled(enabled)
    }

    override fun onParkingZoneError() {
        binding.zonePickerView.setParkingZoneError()
    }

    override fun onVehicleError() {
        binding.vehiclePickerView.setVehicleError()
    }

    override fun onDurationError() {
        binding.timeModeRadioButtonPicker.setRadioButtonsError()
    }

    /**
     * The dialog text states the zone's limit. Confirming clamps the selection to that limit in
     * both the presenter and the picker. The zone is read again inside the lambda because it may
     * change while the dialog is open. A missing zone or limit gives 0.
     */
    override fun onMaxParkingTimeExceed() {
        val parkingZone = presenter.getParkingZone()
        val zoneMaxTimeMinutes = parkingZone?.maxDurationMinutes ?: 0

        maxTimeDialog = DialogFactory.showMaxParkingTimeExceedDialog(
            this,
            getString(R.string.start_parking_max_time, formatDuration(zoneMaxTimeMinutes))
        ) {
            maxTimeDialog?.dismiss()
            val maxParkingMinutesAllowed = presenter.getParkingZone()?.maxDurationMinutes ?: 0
            presenter.selectedParkingTimeUpdated(maxParkingMinutesAllowed)
            durationPicker.setSelectedParkingTime(maxParkingMinutesAllowed, true)
        }
        maxTimeDialog?.show()
    }

    private fun setListeners() {
        binding.vehiclePickerView.setOnClickListener { onSelectVehicleClicked() }
        binding.zonePickerView.setOnClickListener { presenter.onSelectZoneClicked() }
        binding.startParkingUserSelectZoneView.setOnClickListener { presenter.onSelectZoneClicked() }
        binding.interceptingLayout.setOnClickListener { presenter.onMapClicked(binding.zonePickerView.selectedParkingZone) }
    }

    private fun onSelectVehicleClicked() {
        val intent = VehiclePicker.createLaunchIntent(this)
        // The result comes back through onActivityResult, which hands it to the presenter.
        startActivityForResult(intent, 302)
    }

    public override fun finish() {
        super.finish()
        applyFinishActivityTransitionSlidingOutFromTop()
    }

    override fun updateDateView(timestamp: Long, hours: Int, minutes: Int) {
        // Zero hours and zero minutes means nothing is selected, so the time view falls back to
        // its hint state.
        if (hours == 0 && minutes == 0) {
            clearTimeView()
        } else {
            // Shows the end time as relative date text in the set-time title and hides the hint.
            val formattedDate = DateFormatter.getFormattedDateTimeRelative(this, timestamp)
            binding.setParkingTimeRollInfo.visibility = View.INVISIBLE
            binding.timeModeRadioButtonPicker.binding.setParkingTimeTitle.text = formattedDate
        }
    }

    /**
     * For example, 135 gives hours 2 and mins 15, so both strings are joined. 60 gives only the
     * hours string, and 0 gives an empty string.
     */
    private fun formatDuration(minutes: Int): String {
        val hours = minutes / 60
        val mins = minutes - hours * 60
        val sHours = if (hours > 0) {
            getString(R.string.start_parking_time_picker_hours, hours.toString())
        } else {
            ""
        }
        val sMinutes = if (mins > 0) {
            getString(R.string.start_parking_time_picker_minutes, mins.toString())
        } else {
            ""
        }

        return sHours + sMinutes
    }

    /**
     * The text chosen is one of three: a prompt to pick a zone when there is none, the zone's
     * price information for unlimited running time, or its maximum duration. If the result is
     * empty, for example when maxDurationMinutes is null, the view is hidden.
     */
    private fun formatAndSetPriceInfo(setParkingTimePriceInfo: TextView, unlimited: Boolean) {
        val parkingZone = presenter.getParkingZone()
        val maxParkingTime: String
        if (parkingZone == null) {
            maxParkingTime = getString(R.string.start_parking_select_zone_first)
        } else if (unlimited) {
            maxParkingTime = parkingZone.priceInformation ?: ""
        } else {
            val maxTimeMinutes = parkingZone.maxDurationMinutes
            maxParkingTime = if (maxTimeMinutes != null) getString(R.string.start_parking_max_time, formatDuration(maxTimeMinutes)) else ""
        }
        if (maxParkingTime.isNotEmpty()) {
            setParkingTimePriceInfo.text = maxParkingTime
            setParkingTimePriceInfo.visibility = View.VISIBLE
        } else {
            setParkingTimePriceInfo.visibility = View.GONE
        }
    }

    private fun clearTimeView() {
        // The hint text is visible only for the wheel selector. Sliders keep the same space with
        // INVISIBLE so the layout does not shift.
        if (parkingFacade.timeSelectorType === STANDARD_WHEEL) {
            binding.setParkingTimeRollInfo.visibility = View.VISIBLE
        } else {
            binding.setParkingTimeRollInfo.visibility = View.INVISIBLE
        }
    }

    override fun onUpdatePriceView(price: String?) {
        // A missing price or a zero duration hides the price view. A real price is shown and also
        // clears the radio buttons' error state.
        if (price == null || presenter.getTotalMinutes() == 0) {
            clearTimeView()
            binding.timeModeRadioButtonPicker.binding.setParkingTimePriceView.visibility = View.INVISIBLE
        } else {
            binding.timeModeRadioButtonPicker.binding.setParkingTimePriceView.visibility = View.VISIBLE
            binding.timeModeRadioButtonPicker.binding.setParkingTimePriceView.text = price
            binding.timeModeRadioButtonPicker.clearErrorState()
        }
    }

    fun getVehiclePickerView(): VehiclePicker {
        return binding.vehiclePickerView
    }

    fun getZonePickerView(): ParkingZonePicker = binding.zonePickerView

    override fun getRadioButtonGroup() = binding.timeModeRadioButtonPicker

    companion object {
        @JvmStatic
        var didSelectManually: Boolean = false

        fun createLaunchIntent(context: Context): Intent {
            val selectParkingZoneStore = SelectParkingZoneStore.getInstance(context)
            // Clearing the store before launch stops onResume from applying a zone left over from
            // an earlier visit.
            selectParkingZoneStore.clear()
            return Intent(context, StartParkingActivity::class.java)
        }
    }
}
