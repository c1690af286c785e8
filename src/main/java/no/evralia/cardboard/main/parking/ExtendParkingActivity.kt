/*
 * Shows an active parking session and lets the user pick extra minutes, see the new end time and
 * price, and submit the extension. onCreate reads the Parking from the intent, works out the
 * session's full length in minutes and starts a debounced price stream. The zone is fetched only
 * after the first shared-element enter transition ends; its arrival sets the extension limit,
 * fills the labels and builds the picker. Each picker change updates extendMinutes, the end-time
 * title, the button and the price request. Tapping extend either clamps to the zone limit through
 * a dialog, or calls the server and returns the updated Parking as the activity result.
 */
package no.evralia.cardboard.main.parking

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.Transition
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import no.evralia.cardboard.databinding.ActivityExtendParkingBinding
import no.evralia.cardboard.login.services.client.SettingsService
import no.evralia.cardboard.login.services.client.ZonesService
import no.evralia.cardboard.login.services.client.store.ClientServicesStore
import no.evralia.cardboard.main.parking.active.ExtendParkingStore
import no.evralia.cardboard.main.parking.comm.ParkingFacade
import no.evralia.cardboard.main.parking.start.pickers.PickerContract
import no.evralia.cardboard.main.parking.start.price.CurrencyDecimalMode
import no.evralia.cardboard.main.parking.start.price.CurrencyFormatter
import no.evralia.cardboard.main.parking.start.price.ParkingPriceFacade
import no.evralia.cardboard.main.parking.zone.ParkingZone
import no.evralia.cardboard.main.parking.zone.SpannableDisplayTextFormatter
import no.evralia.cardboard.main.parking.zone.comm.ParkingZonesFacade
import no.evralia.cardboard.main.parking.zone.details.ParkingZoneDetailsActivity
import no.evralia.cardboard.main.parking.zone.details.ParkingZoneMapFragment
import no.evralia.cardboard.utils.ZoneStringFacade
import no.evralia.cardboard.utils.date.DateFormatter
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.utils.handleEdgeToEdgeAllSides
import no.evralia.cardboard.utils.messages.DialogFactory
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton
import no.evralia.parko.fredrikstad.R

class ExtendParkingActivity :
    AppCompatActivity(),
    ParkingZoneMapFragment.ZoneSelectedCallback {

    /**
     * Set only from the launch intent; if the "EDIT_PARKING_EXTRA" extra is missing, it stays
     * uninitialized and the first read in onCreate throws.
     */
    private lateinit var parking: Parking
    /**
     * Minutes picked on top of the current session; 0 means nothing picked, which hides the extend
     * button and the total price.
     */
    private var extendMinutes: Int = 0
    /**
     * Null when the zone has no maximum duration; 0 when the session already uses the whole
     * maximum, which shows the maxed-out title.
     */
    private var maxExtendMinutes: Int? = null
    /**
     * Becomes true after the first enter transition ends, so the zone is loaded once and later
     * (return) transitions hide the content instead.
     */
    private var hasEntered: Boolean = false
    /**
     * The session's full length in whole minutes (passed plus remaining), used as the base
     * duration for every price estimate.
     */
    private var originalTime: Long = 0

    private val currencyFormatter = CurrencyFormatter()
    /**
     * Carries total durations in minutes to the debounced chain built in initFeeSubject; it does
     * not replay, so values sent before that chain subscribes are lost.
     */
    private val feeSubject: PublishSubject<Int> = PublishSubject.create()

    private lateinit var binding: ActivityExtendParkingBinding

    private lateinit var parkingZone: ParkingZone
    private lateinit var zonesFacade: ParkingZonesFacade
    private lateinit var extendParkingButton: ParkoRoundedActionButton
    private lateinit var pickerPresenter: PickerContract.Presenter
    private lateinit var priceFacade: ParkingPriceFacade
    private lateinit var picker: PickerContract.Picker

    /**
     * Holds the zone lookup and extend request subscriptions so onDestroy can cancel them
     * together.
     */
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Kept apart from compositeDisposable because initFeeSubject replaces it with a new
     * subscription after an error.
     */
    private var feeDisposable: Disposable? = null

    private val parkingFacade: ParkingFacade by lazy {
        ParkingFacade(this)
    }
    private val errorHandler: ErrorHandler by lazy {
        ErrorHandler(this)
    }

    /**
     * Records, per parking id, that an extension happened and when.
     */
    private val editModeStore: ExtendParkingStore by lazy { ExtendParkingStore(this) }

    private var progressDialog: AlertDialog? = null
    private var maxTimeDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExtendParkingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        priceFacade = ParkingPriceFacade(this)
        zonesFacade = ParkingZonesFacade(this, parkingZonesService)
        // Must run before getOriginalRemainingTime, which reads parking.
        extractParkingFromBundle(intent)
        originalTime = getOriginalRemainingTime()
        setTimePickerTextVisibilities()
        addActions()
        setTransitionListener()
        // The chain has to subscribe before the next line emits, or the first price request would
        // be dropped.
        initFeeSubject()
        // Requests the price of the unchanged session, so the total label has a value before any
        // minutes are picked.
        feeSubject.onNext(originalTime.toInt())

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            handleEdgeToEdgeAllSides(v, windowInsets)
        }
    }

    /**
     * Builds a new ClientServicesStore on every read; the result may be null.
     */
    private val parkingZonesService: ZonesService?
        get() = ClientServicesStore(this).getZonesService()

    private fun extractParkingFromBundle(intent: Intent) {
        if (intent.hasExtra("EDIT_PARKING_EXTRA")) {
            parking = intent.getSerializableExtra("EDIT_PARKING_EXTRA") as Parking
        }
    }

    /**
     * Looks up the zone on the io thread and stores it in parkingZone; the mapped cached response
     * is not used by the subscriber. On failure only the map fragment is added, without a zone,
     * and the content, picker and limit are not set up.
     */
    private fun configureMapWithParkingZone() {
        Observable.fromCallable { zonesFacade.getParkingZoneById(parking.zoneId) }
            .subscribeOn(Schedulers.io())
            .map {
                parkingZone = it
                zonesFacade.cachedResponse
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                        this.onZonesReceived()
                    }, {
                addMapFragment(null)
            }).also { compositeDisposable.add(it) }
    }

    /**
     * Order matters: maxExtendMinutes must be set before populateContent checks it for 0, and
     * configurePicker must run before the picker is given the limit and the zone flag.
     */
    private fun onZonesReceived() {
        addMapFragment(parkingZone)
        maxExtendMinutes = if (parkingZone.maxDurationMinutes == null) {
            null
        } else {
            calculateMaxExtendMinutes().toInt()
        }
        populateContent()
        configurePicker()
        updateViewsWithExtendMinutes(extendMinutes)
        picker.setMaxParkingTime(maxExtendMinutes)
        picker.setZonePicked(true)
    }

    /**
     * Replaces any earlier map fragment in the container with a fixed, non-draggable view of the
     * given zone, or an empty one when zone is null.
     */
    private fun addMapFragment(zone: ParkingZone?) {
        val zoneFragment = ParkingZoneMapFragment.getInstance(zone, false)
        zoneFragment.setZoneSelectedCallback(this)
        zoneFragment.isMapDraggable = false
        zoneFragment.shouldDetermineNearbyZones = false
        zoneFragment.showMyLocationButton = false
        supportFragmentManager.beginTransaction()
            .replace(R.id.parkingZoneMapFragmentContainer, zoneFragment)
            .commit()
    }

    @SuppressLint("StringFormatInvalid")
    private fun populateContent() {
        binding.zonePrompt.text = String.format(ZoneStringFacade.getSingular(this) + ":")

        binding.vehicleNumberLabel.text = parking.regNumber
        binding.validToDateValue.text = DateFormatter.getFormattedDateTimeRelative(this, parking.endDate.time)

        val name = parkingZone.name
        // The zone name is shown next to its display id only when it exists and differs from it;
        // otherwise the parking's own display zone id is used.
        if (name != null && name != parkingZone.displayId) {
            binding.zoneIdLabel.text = SpannableDisplayTextFormatter.getZoneTextSpannableWithComma(this, parkingZone.displayId, parkingZone.name)
        } else {
            binding.zoneIdLabel.text = SpannableDisplayTextFormatter.getZoneTextSpannable(this, parking.displayZoneId)
        }

        if (parkingZone.maxDurationMinutes != null) {
            val maxTimeText = formatDuration(parkingZone.maxDurationMinutes!!)
            binding.extendParkingHelperText.text = getString(R.string.start_parking_max_time, maxTimeText)
            // With no time left under the maximum, the title turns red and the picker is hidden,
            // so no extension can be chosen.
            if (maxExtendMinutes != null && maxExtendMinutes == 0) {
                binding.extendParkingTimeTitle.text = getString(R.string.active_parking_extend_maxed_out)
                binding.extendParkingTimeTitle.setTextColor(ContextCompat.getColor(this, R.color.red))
                binding.pickerContainer.visibility = View.GONE
            }
        } else {
            binding.extendParkingHelperText.visibility = View.GONE
        }

        // Tapping the map area opens the zone details screen for the same zone.
        binding.interceptingLayout.setOnClickListener {
            val cachedResponse = zonesFacade.cachedResponse
            val intent = ParkingZoneDetailsActivity.createLaunchIntent(this, cachedResponse, parkingZone,
                    ParkingZoneMapFragment.ZoneDisplayType.NEAREST_REGION_SELECTED, false, false, false)
            startActivity(intent)
        }
    }

    /**
     * Compares the whole session, including the picked minutes, against the zone maximum in
     * seconds. Example: 3600 passed + 1800 remaining + 40 × 60 = 7800 > 120 × 60 = 7200, so true.
     */
    private fun exceedsMaxParkingTime(): Boolean {
        return if (parkingZone.maxDurationMinutes == null) {
            false
        } else parking.secondsPassed + parking.secondsRemaining + extendMinutes * 60 > parkingZone.maxDurationMinutes!! * 60
    }

    /**
     * Minutes still allowed under the zone maximum, floored and clamped at 0. Example: maximum
     * 120, passed 3600 and remaining 1800 seconds gives 7200 − 5400 = 1800 seconds, so 30 minutes.
     */
    private fun calculateMaxExtendMinutes(): Long {
        val elapsedSeconds = parking.secondsPassed + parking.secondsRemaining
        val remainingSeconds = (parkingZone.maxDurationMinutes ?: 0) * 60 - elapsedSeconds
        return (if (remainingSeconds < 0) 0L else remainingSeconds) / 60
    }

    private fun addActions() {
        val closeButton = ParkoFloatingActionButton(this)
        closeButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_close))
        closeButton.setText(getString(R.string.close))
        closeButton.setClickListener { this.onBackPressed() }

        extendParkingButton = ParkoRoundedActionButton(this)
        extendParkingButton.setText(getString(R.string.card_extend_cap))
        // Taps are ignored while no minutes are picked; too many minutes open the limit dialog
        // instead of calling the server.
        extendParkingButton.setClickListener {
            if (extendMinutes > 0) {
                if (exceedsMaxParkingTime()) {
                    showExceedsDialog()
                } else {
                    requestExtendParking()
                }
            }
        }

        // extendMinutes is 0 here, so the extend button starts removed and only the close button
        // is shown.
        updateExtendButtonVisibility(extendMinutes)
        binding.extendParkingButtonContainer.addOrUpdateFloatingAction(closeButton)
    }

    /**
     * The extend button is in the container only while extendMinutes is above 0.
     */
    private fun updateExtendButtonVisibility(extendMinutes: Int) {
        if (extendMinutes > 0) {
            binding.extendParkingButtonContainer.addRoundedActionButton(extendParkingButton)
        } else {
            binding.extendParkingButtonContainer.removeRoundedActionButton(extendParkingButton)
        }
    }

    /**
     * Reached only when exceedsMaxParkingTime is true, which needs a non-null maximum. Confirming
     * sets the picked minutes to the allowed maximum and refreshes the picker, views and price.
     */
    private fun showExceedsDialog() {
        val maxMinutes = parkingZone.maxDurationMinutes
        val formatted = formatDuration(maxMinutes!!)
        val message = getString(R.string.start_parking_max_time, formatted)
        maxTimeDialog = DialogFactory.showMaxParkingTimeExceedDialog(this, message) {
            maxTimeDialog?.dismiss()
            extendMinutes = maxExtendMinutes ?: 0
            picker.setSelectedParkingTime(extendMinutes, true)
            updateViewsWithExtendMinutes(extendMinutes)
            fetchPrice(extendMinutes)
        }
        maxTimeDialog?.show()
    }

    /**
     * Zone loading is started from the end of the first shared-element enter transition, so it
     * depends on that transition running.
     */
    private fun setTransitionListener() {
        window.sharedElementEnterTransition.addListener(
            object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                    // On a later transition, such as the return when the activity closes, the
                    // content is hidden before the animation plays.
                    if (hasEntered) {
                        binding.toolbar.visibility = View.INVISIBLE
                        binding.detailsContent.visibility = View.INVISIBLE
                        binding.extendParkingButtonContainer.visibility = View.INVISIBLE
                    }
                }

                override fun onTransitionEnd(transition: Transition) {
                    if (!hasEntered) {
                        configureMapWithParkingZone()
                        binding.toolbar.visibility = View.VISIBLE
                        binding.detailsContent.visibility = View.VISIBLE
                        binding.extendParkingButtonContainer.visibility = View.VISIBLE
                        hasEntered = true
                    }
                }

                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            }
        )
    }

    /**
     * Shows a non-cancelable progress dialog while the request runs; on success the store is
     * updated for the returned parking id before the activity finishes, and on failure the dialog
     * is hidden and the error passed to errorHandler.
     */
    private fun requestExtendParking() {
        val message = getString(R.string.active_parking_extending_progress_text)
        showProgressBar(message)

        parkingFacade.rxExtendParking(parking, extendMinutes.toLong())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    editModeStore.setDidExtend(it.parkingId, true)
                    editModeStore.setExtendTimeStamp(it.parkingId)
                    finishWithResult(it)
                }
            ) {
                hideProgressBar()
                errorHandler.handleError(it as Exception)
            }.also { compositeDisposable.add(it) }
    }

    /**
     * Returns the updated Parking under the same extra key used to launch this activity, tagged as
     * an extend action, and closes the screen.
     */
    private fun finishWithResult(parking: Parking) {
        hideProgressBar()
        val returnBundle = Bundle()
        returnBundle.putSerializable("EDIT_PARKING_EXTRA", parking)
        returnBundle.putString("PARKING_ACTION_EXTRA", "EXTEND_PARKING")

        val resultIntent = Intent()
        resultIntent.putExtras(returnBundle)
        setResult(Activity.RESULT_OK, resultIntent)
        onBackPressed()
    }

    /**
     * Refreshes everything that depends on the picked minutes; the roll hint is shown only at 0
     * minutes with the wheel selector.
     */
    private fun updateViewsWithExtendMinutes(extendMinutes: Int) {
        updateDateView(extendMinutes)
        updateExtendButtonVisibility(extendMinutes)
        if (extendMinutes > 0) {
            binding.extendParkingTimeRollInfo.visibility = View.INVISIBLE
        } else if (parkingFacade.getTimeSelectorType() == SettingsService.TIME_SELECTOR_TYPE.STANDARD_WHEEL) {
            binding.extendParkingTimeRollInfo.visibility = View.VISIBLE
        } else {
            binding.extendParkingTimeRollInfo.visibility = View.INVISIBLE
        }
        setTimePickerTextVisibilities()
    }

    /**
     * Sends the full new session length in minutes. Example: originalTime 90 and 30 picked minutes
     * sends 120; 0 picked sends 90. The label shows a fetching text until the estimate arrives.
     */
    private fun fetchPrice(parkingMinutes: Int) {
        if (parkingMinutes == 0) {
            feeSubject.onNext(originalTime.toInt())
        } else {
            feeSubject.onNext(parkingMinutes + originalTime.toInt())
        }
        updatePriceView(getString(R.string.start_parking_fetching_price))
    }

    /**
     * At 0 minutes the title is a prompt or the maxed-out text; otherwise it is the new end time,
     * e.g. 45 minutes adds 2,700,000 ms to the current end date.
     */
    private fun updateDateView(extendedMinutes: Int) {
        if (extendedMinutes == 0) {
            if (maxExtendMinutes == null || maxExtendMinutes != 0) {
                binding.extendParkingTimeTitle.text = getString(R.string.active_parking_extend_parking)
            } else {
                binding.extendParkingTimeTitle.text = getString(R.string.active_parking_extend_maxed_out)
            }
        } else {
            val newEndtimeMillis = (parking.endDate.time + TimeUnit.MINUTES.toMillis(extendedMinutes.toLong()))
            binding.extendParkingTimeTitle.text = DateFormatter.getFormattedDateTimeRelative(this, newEndtimeMillis)
        }
    }

    /**
     * The map is fixed to one zone here, so zone callbacks need no handling.
     */
    override fun onZoneSelected() {
    }

    override fun onMultipleNearestZonesFound() {
    }

    override fun onNearestZoneFound(parkingZone: ParkingZone) {
    }

    override fun onNoZonesFound() {
    }

    /**
     * Picks one of three picker views from the configured selector type, shows it and hides the
     * others; any other type throws. The anonymous presenter forwards each picked value to
     * extendMinutes, the views and the price.
     */
    private fun configurePicker() {
        pickerPresenter = object : PickerContract.Presenter {
            override fun setPicker(picker: PickerContract.Picker) {}

            override fun selectedParkingTimeUpdated(parkingMinutes: Int) {
                extendMinutes = parkingMinutes
                updateViewsWithExtendMinutes(extendMinutes)
                fetchPrice(parkingMinutes)
            }
        }
        when (parkingFacade.getTimeSelectorType()) {
            SettingsService.TIME_SELECTOR_TYPE.STANDARD_WHEEL -> {
                picker = binding.verticalTimePicker
                binding.verticalTimePicker.visibility = View.VISIBLE
                binding.trondheimHorizontalTimePicker.visibility = View.GONE
                binding.standardHorizontalTimePicker.visibility = View.GONE
            }

            SettingsService.TIME_SELECTOR_TYPE.STANDARD_SLIDER -> {
                picker = binding.standardHorizontalTimePicker
                binding.verticalTimePicker.visibility = View.GONE
                binding.trondheimHorizontalTimePicker.visibility = View.GONE
                binding.standardHorizontalTimePicker.visibility = View.VISIBLE
            }

            SettingsService.TIME_SELECTOR_TYPE.TRONDHEIM_SLIDER -> {
                picker = binding.trondheimHorizontalTimePicker
                binding.verticalTimePicker.visibility = View.GONE
                binding.trondheimHorizontalTimePicker.visibility = View.VISIBLE
                binding.standardHorizontalTimePicker.visibility = View.GONE
            }

            else -> throw IllegalArgumentException("Unsupported slider :  " + parkingFacade.getTimeSelectorType())
        }

        // The presenter is attached before configureDimensions so later picker changes reach
        // selectedParkingTimeUpdated.
        picker.setPresenter(pickerPresenter)
        pickerPresenter.setPicker(picker)
        picker.configureDimensions()
    }

    /**
     * The sum is in seconds; it is the session's full length (passed
     * plus remaining), converted down to whole minutes. Example: 3600 + 1830 seconds gives 97
     * minutes.
     */
    private fun getOriginalRemainingTime(): Long {
        val totalSeconds: Long = parking.secondsPassed + parking.secondsRemaining
        return TimeUnit.SECONDS.toMinutes(totalSeconds)
    }

    /**
     * The total price is hidden while no extension minutes are picked.
     */
    private fun setTimePickerTextVisibilities() {
        binding.extendParkingTotalPrice.visibility = if (extendMinutes == 0) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Splits minutes into hours and leftover minutes and joins the two texts; a part that is 0 is
     * left out. Example: 135 gives 2 hours and 15 minutes; 60 gives only the hours text.
     */
    private fun formatDuration(minutes: Int): String {
        val hours = minutes / 60
        val minutesInHour = minutes - hours * 60
        val hoursText =
            if (hours > 0) getString(R.string.start_parking_time_picker_hours, hours.toString()) else ""
        val minutesText =
            if (minutesInHour > 0) getString(R.string.start_parking_time_picker_minutes, minutesInHour.toString()) else ""
        return hoursText + minutesText
    }

    private fun showProgressBar(message: String) {
        progressDialog = AlertDialog.Builder(this)
            .setMessage(message)
            .setCancelable(false)
            .create()
        progressDialog?.show()
    }

    private fun hideProgressBar() {
        progressDialog?.dismiss()
    }

    /**
     * Closes the limit dialog when the screen stops, so it is not left attached to a window that
     * goes away.
     */
    override fun onStop() {
        super.onStop()
        if (maxTimeDialog != null) {
            maxTimeDialog!!.dismiss()
        }
    }

    /**
     * Cancels pending zone, extend and price work so none of it updates views after the activity
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
        if (feeDisposable != null && !feeDisposable!!.isDisposed) {
            feeDisposable!!.dispose()
        }
    }

    private fun initFeeSubject() {
        // Debouncing by 300 ms means quick picker moves trigger only one estimate, for the last
        // value. The estimate runs on the io thread and the result is shown on the main thread.
        feeDisposable = feeSubject.debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.io())
            .map { duration: Int ->
                 priceFacade.getFormattedEstimate(parking.zoneId, parking.regNumber, if (duration == 0) originalTime.toInt() else duration)
            }.observeOn(AndroidSchedulers.mainThread())
            .doOnNext { fee: String -> updatePriceView(fee) }.doOnError { t: Throwable ->
                t.printStackTrace()
                // An error ends this chain, so after showing the unknown-price text a new chain is
                // built and stored in feeDisposable.
                updatePriceView(getString(R.string.start_parking_unknown_price))
                initFeeSubject()
            }.subscribe({}, {})
    }

    /**
     * Text equal to the label built from originalTime hides the price label; any other text is
     * shown inside the total-time template.
     */
    private fun updatePriceView(text: String) {
        val inititalValue = String.format(
            getString(R.string.extend_parking_total_time_text),
            currencyFormatter.format(originalTime.toDouble(), CurrencyDecimalMode.NONE)
        )
        if (inititalValue == text) {
            binding.extendParkingTotalPrice.visibility = View.INVISIBLE
            binding.extendParkingTotalPrice.text = inititalValue
        } else {
            binding.extendParkingTotalPrice.text =
                String.format(getString(R.string.extend_parking_total_time_text), text)
        }
    }

    companion object {
        /**
         * Puts the Parking under the key that extractParkingFromBundle reads; without it the
         * activity cannot start.
         */
        fun createLaunchIntent(context: Context, parking: Parking): Intent {
            val intent = Intent(context, ExtendParkingActivity::class.java)
            intent.putExtra("EDIT_PARKING_EXTRA", parking)
            return intent
        }
    }
}
