/*
 * Shows one parking session as a home-screen card and keeps it in step with the session as its
 * state changes. A host calls setParkingListener and then bindFromConfig. bindFromConfig builds a
 * ParkingStateManager, fills the header, times, vehicle and zone, and then either handles a
 * pending push event or asks the manager for the current state. The manager reports back through
 * onParkingStateChanged, which re-applies the texts, the header and the button visibilities. The
 * presenter's ticker and the countdown view's expiry callback both make the manager check the
 * state again. The zone lookup runs on an IO thread, and its subscription is disposed when the
 * view leaves the window.
 */
package no.evralia.cardboard.main.parking.active

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import no.evralia.cardboard.databinding.ActiveParkingCardBinding
import no.evralia.cardboard.login.services.client.SettingsService
import no.evralia.cardboard.login.services.client.store.ClientServicesStore
import no.evralia.cardboard.main.home.config.parking.ParkingCardConfig
import no.evralia.cardboard.main.home.viewholder.HomeFragmentParkingContract
import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.parking.isPrePurchase
import no.evralia.cardboard.main.parking.StoreFront
import no.evralia.cardboard.main.parking.edit.ParkingEditActivity
import no.evralia.cardboard.main.parking.start.price.CurrencyDecimalMode
import no.evralia.cardboard.main.parking.start.price.CurrencyFormatter
import no.evralia.cardboard.main.parking.state.ParkingState
import no.evralia.cardboard.main.parking.state.ParkingStateListener
import no.evralia.cardboard.main.parking.state.ParkingStateManager
import no.evralia.cardboard.main.parking.store.ParkingStore
import no.evralia.cardboard.main.parking.zone.ParkingZone
import no.evralia.cardboard.main.parking.zone.comm.ParkingZonesFacade
import no.evralia.cardboard.main.vehicle.store.VehicleStore
import no.evralia.cardboard.push.message.ParkingPushEvent
import no.evralia.cardboard.push.message.PushMessageType
import no.evralia.cardboard.utils.asSpannable
import no.evralia.cardboard.utils.TimeHelper
import no.evralia.cardboard.utils.ZoneStringFacade
import no.evralia.cardboard.utils.date.DateFormatter
import no.evralia.cardboard.utils.messages.DialogFactoryV2
import no.evralia.cardboard.view.CardViewUtil
import no.evralia.parko.fredrikstad.R

/**
 * The default arguments from JvmOverloads give the one-, two- and three-argument constructors that
 * Android uses when it builds views from code or from layout XML.
 */
class ActiveParkingCardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), ParkingStateListener, ActiveParkingCountdownView.CountDownCallback, ActiveParkingTickerCallback {

    /**
     * Set in bindFromConfig. updateParking, onTick and onActiveTimeExpired all use it, so calling
     * any of them before binding throws for an uninitialised lateinit.
     */
    private lateinit var parkingStateManager: ParkingStateManager
    private var settingsService: SettingsService
    private var binding: ActiveParkingCardBinding
    /**
     * Set by setParkingListener. It must be set before bindFromConfig whenever a pending push
     * event exists, and before any state change that needs a status check. Otherwise the lateinit
     * access throws.
     */
    private lateinit var parkingListener: HomeFragmentParkingContract.Presenter
    /**
     * Holds the zone-lookup subscription so that a rebind or a detach can cancel it.
     */
    private var disposable: Disposable? = null
    /**
     * The session currently shown. updateParking replaces it, and the click handlers read it when
     * they fire, not when they are attached.
     */
    lateinit var parking: Parking

    init {
        // A ViewGroup skips its own drawing by default. This turns drawing back on for the card.
        setWillNotDraw(false)
        // The final true attaches the inflated layout to this view, so the binding's views become
        // children of the card.
        binding = ActiveParkingCardBinding.inflate(LayoutInflater.from(context), this, true)
        settingsService = ClientServicesStore(context).settingsService
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (changed) {
            // Only runs when the bounds change, so the button stacking is redone after a resize
            // and not on every layout pass.
            CardViewUtil.stackButtonsIfMoreThanTwo(binding.activeParkingButtonContainer)
        }
    }

    fun setParkingListener(listener: HomeFragmentParkingContract.Presenter) {
        parkingListener = listener
        // The click handlers forward to parkingListener, so they are attached only once it exists.
        setOnClickListeners()
        // Registers the card for the presenter's ticks, which arrive in onTick.
        parkingListener.addParkingTickerCallback(this)
    }

    private fun setOnClickListeners() {
        binding.activeParkingStopButton.setOnClickListener { button ->
            val message = context.getString(R.string.active_parking_stop_warning)
            // Stopping needs confirmation. onStopClicked runs only from the dialog's positive
            // action, and the stop button is passed on together with the card.
            DialogFactoryV2.showWarningDialog(
                    button.context, message, context.getString(R.string.card_stop_cap)) { _, _ ->
                parkingListener.onStopClicked(this@ActiveParkingCardView, binding.activeParkingStopButton)
            }
        }
        binding.activeParkingExtendButton.setOnClickListener { parkingListener.onExtendParkingClicked(parking, binding.activeParkingCardCardViewContainer) }
        binding.activeParkingRemoveButton.setOnClickListener { parkingListener.onRemoveClicked(this@ActiveParkingCardView) }
        binding.activeParkingChangeAgreementButton.setOnClickListener { parkingListener.onChangeAgreementClicked(parking, binding.activeParkingCardCardViewContainer) }
        binding.activeParkingEditButton.setOnClickListener { context.startActivity(ParkingEditActivity.createLaunchIntent(context, parking)) }
        binding.activeParkingOpenDoorButton.setOnClickListener { parkingListener.onOpenParkingFacilityGateClick(parking) }
    }

    fun bindFromConfig(parkingConfig: ParkingCardConfig) {
        // Must come before updateParking, which forwards the session to this manager. The manager
        // also receives this card as the listener for its state changes.
        this.parkingStateManager = ParkingStateManager(parkingConfig.parking, this)
        binding.activeParkingProgressView.setCountDownCallback(this)

        val parking = parkingConfig.parking
        this.updateParking(parking)
        // Reads the field that updateParking has just set, so the price context, vehicle and zone
        // all come from the same session.
        setPriceContext(this.parking)
        setVehicle(this.parking, parkingConfig.vehicleStore)
        setZoneId(this.parking, parkingConfig.zonesFacade)
        val pendingPushEvent = parkingConfig.pendingPushEvent
        // A pending push event takes the place of the local state check. The presenter is then
        // asked to confirm the status with the server.
        if (pendingPushEvent != null) {
            handlePushEvent(pendingPushEvent, parkingConfig.parkingStore)
        } else {
            parkingStateManager.checkParkingState()
        }
    }

    /**
     * Each event type passes a different button to onStatusCheckRequired. Types not listed here
     * are ignored.
     */
    private fun handlePushEvent(pendingPushEvent: ParkingPushEvent, parkingStore: ParkingStore) {
        when (pendingPushEvent.type) {
            PushMessageType.PARKING_UPDATED -> parkingListener.onStatusCheckRequired(parking.parkingId, binding.activeParkingEditButton)
            PushMessageType.PARKING_EXTENDED -> parkingListener.onStatusCheckRequired(parking.parkingId, binding.activeParkingExtendButton)
            PushMessageType.PARKING_STOPPED, PushMessageType.PARKING_CANCELLED -> {
                // Stop and cancel are applied locally first. The session is marked stopped with no
                // time left and stored, and then the status check is requested.
                parking.isStopConfirmed = true
                parking.setTotalSecondsRemaining(0)
                storeUpdatedParking(parking, parkingStore)
                parkingListener.onStatusCheckRequired(parking.parkingId, binding.activeParkingStopButton)
            }
            else -> {
            }
        }
    }

    private fun storeUpdatedParking(parking: Parking?, parkingStore: ParkingStore) {
        parkingStore.addOrUpdate(parking)
    }

    private fun setPriceContext(parking: Parking) {
        binding.activeParkingPriceContextInfoView.text = parking.priceContext
        // The context line is hidden when the session carries no price context, so no empty row is
        // shown.
        binding.activeParkingPriceContextInfoView.visibility = if (parking.priceContext != null) VISIBLE else GONE
    }

    /**
     * A stored vehicle matching the registration number is shown in its styled form. If there is
     * no match, the raw number is shown. If there is no number at all, the row is hidden.
     */
    private fun setVehicle(parking: Parking, vehicleStore: VehicleStore) {
        val vehicle = vehicleStore.findFirstVehicleByRegNumber(parking.regNumber)
        if (vehicle != null) {
            binding.activeParkingVehicleNumber.setText(vehicle.asSpannable(), TextView.BufferType.SPANNABLE)
        } else if (parking.regNumber == null || parking.regNumber.isEmpty()) {
            binding.activeParkingVehicleNumber.visibility = GONE
        } else {
            binding.activeParkingVehicleNumber.text = parking.regNumber
        }
    }

    private fun setZoneId(parking: Parking, facade: ParkingZonesFacade) {
        // A new bind first cancels any lookup still running from an earlier bind. That earlier
        // lookup would otherwise overwrite this card's zone text later.
        disposeDisposable()
        val parkingZonesSingle = Single
                .fromCallable {
                    // The cached zone list is used when it exists. Only without it does fetchZones
                    // run, on the IO scheduler. The result is delivered on the main thread because
                    // it updates a view.
                    return@fromCallable facade.cachedResponse ?: facade.fetchZones()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        disposable = parkingZonesSingle.subscribe(
                { parkingZones -> onParkingZonesReady(parking.zoneId, parkingZones) },
                { error -> FirebaseCrashlytics.getInstance().recordException(error) }
        )
    }

    private fun disposeDisposable() {
        if (disposable != null) {
            disposable?.dispose()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a pending zone lookup from touching the card after it has left the window.
        disposeDisposable()
    }

    private fun onParkingZonesReady(zoneId: String, parkingZones: List<ParkingZone?>) {
        val zone = findZoneById(zoneId, parkingZones)
        val startInfoText = context.getString(R.string.active_parking_zone_label, ZoneStringFacade.getSingular(context))
        val extraSpace = " "
        var zoneName = ""
        // The zone name is added only when it differs from the display id, so the id is not shown
        // twice. For example, display id "12" with zone name "12" gives "12", while name "North
        // Gate" gives "12 North Gate".
        if (zone != null && zone.name != null && zone.name != zone.displayId) {
            // Trimming and then collapsing runs of spaces keeps the text clean when either part
            // has padding or inner gaps.
            zoneName = ("${parking.displayZoneId} ${zone.name}").trim().replace(" +".toRegex(), " ")
        } else {
            // Used when the zone is not found, has no name, or its name equals its display id.
            zoneName = parking.displayZoneId.trim().replace(" +".toRegex(), " ")
        }

        // The text is passed as a format argument, so a percent sign in a zone name is shown as is.
        binding.activeParkingZoneInfoView.text = String.format(
            "%s", startInfoText + extraSpace + zoneName
        )
    }

    /**
     * Returns the first zone whose id matches. Null entries are skipped because the safe call
     * gives null, which never equals the String id. A null or empty list gives null.
     */
    private fun findZoneById(zoneId: String, zones: List<ParkingZone?>?): ParkingZone? {
        if (zones != null && !zones.isEmpty()) {
            for (zone in zones) {
                if (zone?.zoneId == zoneId) {
                    return zone
                }
            }
        }
        return null
    }

    /**
     * Every fresh session goes through here. It updates the manager, the header, the date and
     * summary texts, and the progress view, in that order.
     */
    fun updateParking(parking: Parking) {
        this.parking = parking
        parkingStateManager.updateParking(this.parking)
        configureHeaderView()
        configureContentView(parking)
        binding.activeParkingProgressView.bindParking(parking)
    }

    private fun configureHeaderView() {
        // Without an end date there is no title change. The expiry, total-time and valid-to rows
        // are just hidden.
        if (parking.endDate != null) {
            if (!parking.isActive) {
                // For an inactive session, a confirmed stop takes precedence over a confirmed
                // expiry. A session with neither confirmed gets the generic inactive title.
                binding.activeParkingCardTitle.text =
                        if (parking.isStopConfirmed) {
                            context.getString(R.string.active_parking_stopped_parking)
                        } else if (parking.isExpiryConfirmed) {
                            context.getString(R.string.active_parking_expired_parking)
                        } else {
                            context.getString(R.string.active_parking_inactive_parking_label)
                        }
                if (parking.storeFront == StoreFront.AUTOPARK) {
                    binding.activeParkingIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_inactive_parking_autopark))
                } else {
                    binding.activeParkingIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_parking_inactive))
                }
            } else {
                if (parking.storeFront == StoreFront.AUTOPARK) {
                    binding.activeParkingCardTitle.text = context.getString(R.string.active_parking_active_auto_parking_label)
                    binding.activeParkingIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_active_parking_autopark))
                } else if (parking.isPrePurchase()) {
                    binding.activeParkingCardTitle.text = context.getString(R.string.active_parking_pre_purchaseed_parking_label)
                    binding.activeParkingIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_parking_inactive))
                } else {
                    binding.activeParkingCardTitle.text = context.getString(R.string.active_parking_active_parking_label)
                    binding.activeParkingIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_parking_active))
                }
            }
            // The title is shown in the brand colour while the session is active and in red
            // otherwise.
            binding.activeParkingCardTitle.setTextColor(getExpiryTextColor(parking.isActive))
        } else {
            binding.activeParkingExpiredView.visibility = GONE
            binding.activeParkingTotalTimeView.visibility = GONE
            binding.activeParkingValidToLabelView.visibility = GONE
        }
    }

    private fun configureContentView(parking: Parking) {
        setEndDate(parking)
        setSummary(parking)
    }

    private fun setEndDate(parking: Parking) {
        if (parking.endDate != null) {
            // A confirmed stop and a confirmed expiry both show the end time and, when it can be
            // formatted, the total duration. They differ only in the string resource used. The
            // valid-from and valid-to labels are hidden in both cases.
            if (parking.isStopConfirmed) {
                binding.activeParkingExpiredView.text =
                        String.format(context.getString(R.string.active_parking_stopped_parking_duration),
                                DateFormatter.getFormattedExpiryDateTime(parking.endDate.time, false))
                binding.activeParkingExpiredView.visibility = VISIBLE

                val totalTimePassed = parking.secondsPassed
                val totalTimeRemaining = parking.secondsRemaining
                val totalTimeInfo = TimeHelper.getProperTimePassedFormat(totalTimePassed, totalTimeRemaining, context)
                // The total-time row is hidden when TimeHelper returns a blank string, so no empty
                // label appears.
                if (totalTimeInfo.isNotBlank()) {
                    binding.activeParkingTotalTimeView.text =
                            String.format(context.getString(R.string.active_parking_total_duration), totalTimeInfo)
                    binding.activeParkingTotalTimeView.visibility = VISIBLE
                } else {
                    binding.activeParkingTotalTimeView.visibility = GONE
                }

                binding.activeParkingValidToLabelView.visibility = GONE
                binding.activeParkingValidFromLabelView.visibility = GONE
            } else if (parking.isExpiryConfirmed) {
                binding.activeParkingExpiredView.text =
                        String.format(context.getString(R.string.active_parking_expired_parking_duration),
                                DateFormatter.getFormattedExpiryDateTime(parking.endDate.time, false))
                binding.activeParkingExpiredView.visibility = VISIBLE

                val totalTimePassed = parking.secondsPassed
                val totalTimeRemaining = parking.secondsRemaining
                val totalTimeInfo = TimeHelper.getProperTimePassedFormat(totalTimePassed, totalTimeRemaining, context)
                if (totalTimeInfo.isNotBlank()) {
                    binding.activeParkingTotalTimeView.text =
                            String.format(context.getString(R.string.active_parking_total_duration), totalTimeInfo)
                    binding.activeParkingTotalTimeView.visibility = VISIBLE
                } else {
                    binding.activeParkingTotalTimeView.visibility = GONE
                }

                binding.activeParkingValidToLabelView.visibility = GONE
                binding.activeParkingValidFromLabelView.visibility = GONE
            } else {
                // An autopark session hides the whole summary block, because it has no fixed end
                // to show.
                if (parking.storeFront == StoreFront.AUTOPARK) {
                    binding.activeParkingSummaryView.visibility = GONE
                    binding.activeParkingValidToLabelView.visibility = GONE
                    binding.activeParkingValidFromLabelView.visibility = GONE
                    binding.activeParkingSummaryViewsContainer.visibility = GONE
                } else if (parking.isPrePurchase()) {
                    // A pre-purchased session shows its start time under the valid-from label. A
                    // missing start date falls back to 0L.
                    binding.activeParkingSummaryView.text = DateFormatter.getFormattedDateTimeRelative(context, parking.startDate?.time ?: 0L)
                    binding.activeParkingSummaryView.visibility = VISIBLE
                    binding.activeParkingValidToLabelView.visibility = GONE
                    binding.activeParkingValidFromLabelView.visibility = VISIBLE
                    binding.activeParkingSummaryViewsContainer.visibility = VISIBLE
                } else {
                    // Any other running session shows its end time under the valid-to label.
                    binding.activeParkingSummaryView.text = DateFormatter.getFormattedDateTimeRelative(context, parking.endDate.time)
                    binding.activeParkingSummaryView.visibility = VISIBLE
                    binding.activeParkingValidToLabelView.visibility = VISIBLE
                    binding.activeParkingValidFromLabelView.visibility = GONE
                    binding.activeParkingSummaryViewsContainer.visibility = VISIBLE
                }

                binding.activeParkingExpiredView.visibility = GONE
                binding.activeParkingTotalTimeView.visibility = GONE
            }
        } else {
            binding.activeParkingExpiredView.visibility = GONE
            binding.activeParkingTotalTimeView.visibility = GONE
            binding.activeParkingValidToLabelView.visibility = GONE
            binding.activeParkingValidFromLabelView.visibility = GONE
        }
    }

    private fun getExpiryTextColor(isActiveParking: Boolean): Int {
        return if (isActiveParking)
            ContextCompat.getColor(context, R.color.brandColor)
        else
            ContextCompat.getColor(context, R.color.parkingAndChargingCardsRed)
    }

    /**
     * The summary text is replaced with the price only in the COMPLETED state and only when a
     * price exists. Inside updateParking this runs after setEndDate, so the price replaces the
     * date text there.
     */
    private fun setSummary(parking: Parking) {
        val parkingState = ParkingStateManager.findParkingState(parking)
        if (shouldShowSummary(parkingState) && parking.price != null) {
            // The price goes through CurrencyFormatter in PRECISE decimal mode. Despite its name,
            // the local variable holds that formatted price.
            val formattedAddress = CurrencyFormatter().format((parking.price).toDouble(), CurrencyDecimalMode.PRECISE)
            binding.activeParkingSummaryView.text = formattedAddress
        }
    }

    /**
     * Called by ParkingStateManager whenever it reports a new state. The texts, buttons and header
     * are re-derived from the current session, and then a server check is requested if the state
     * calls for one.
     */
    override fun onParkingStateChanged(oldState: ParkingState?, newState: ParkingState) {
        setSummary(parking)
        setEndDate(parking)
        updateButtonVisibilities(newState)
        configureHeaderView()
        if (needsStatusCheck(newState)) {
            parkingListener.onStatusCheckRequired(parking.parkingId, binding.activeParkingRemoveButton)
        }
    }

    private fun updateButtonVisibilities(parkingState: ParkingState) {
        binding.activeParkingProgressView.visibility = if (shouldShowProgress(parkingState)) VISIBLE else GONE
        binding.activeParkingExtendButton.visibility = if (shouldShowExtendButton()) VISIBLE else GONE
        binding.activeParkingEditButton.visibility = if (shouldShowEditButton()) VISIBLE else GONE
        binding.activeParkingStopButton.visibility = if (shouldShowStopButton()) VISIBLE else GONE
        // Remove is offered only once the session is not active, not awaiting completion and not
        // pre-paid.
        binding.activeParkingRemoveButton.visibility = if (shouldShowRemoveButton(parkingState)) VISIBLE else GONE
        binding.activeParkingChangeAgreementButton.visibility = if (shouldShowChangeAgreementButton(parkingState)) VISIBLE else GONE
        // The gate button appears only for an active session that has at least one gate.
        binding.activeParkingOpenDoorButton.visibility = if (shouldShowOpenParkingFacilityGateButton(parking)) VISIBLE else GONE
    }

    private fun shouldShowRemoveButton(parkingState: ParkingState): Boolean {
        return parkingState != ParkingState.ACTIVE && parkingState != ParkingState.AWAITING_COMPLETE && parkingState != ParkingState.PRE_PAID
    }

    private fun shouldShowStopButton(): Boolean {
        // The stop button disappears as soon as a stop is confirmed, even if the session still
        // reports that it can be stopped.
        return parking.canBeStopped && !parking.isStopConfirmed
    }

    private fun shouldShowExtendButton(): Boolean {
        // Extending needs both a duration setting that lets a duration be chosen, either
        // user-selectable or pre-defined only, and a session that allows extension.
        return canUserSelectParkingDuration() && parking.canExtend()
    }

    private fun shouldShowEditButton(): Boolean {
        return canEditLpn()
    }

    private fun shouldShowChangeAgreementButton(parkingState: ParkingState): Boolean {
        // Changing the agreement is offered only while the state is ACTIVE and the session can be
        // restarted.
        return parking.canBeRestarted && parkingState == ParkingState.ACTIVE;
    }

    private fun shouldShowOpenParkingFacilityGateButton(parking: Parking): Boolean {
        return !parking.getGates().isNullOrEmpty() && parking.isActive
    }

    private fun canEditLpn(): Boolean {
        return parking.canBeEdited;
    }

    private fun canUserSelectParkingDuration(): Boolean {
        val startParkingDuration = settingsService.startParkingDuration
        return startParkingDuration == SettingsService.START_PARKING_DURATION.USER_SELECTABLE
                || startParkingDuration == SettingsService.START_PARKING_DURATION.PRE_DEFINED_ONLY
    }

    /**
     * The progress view stays visible in every state except COMPLETED and AWAITING_COMPLETE.
     */
    private fun shouldShowProgress(parkingState: ParkingState): Boolean {
        return parkingState != ParkingState.COMPLETED && parkingState != ParkingState.AWAITING_COMPLETE
    }

    private fun shouldShowSummary(parkingState: ParkingState): Boolean {
        return parkingState == ParkingState.COMPLETED
    }

    /**
     * If neither a stop nor an expiry is confirmed, a check is needed once the state is EXPIRED or
     * AWAITING_COMPLETE. After either one is confirmed, a check is needed for as long as the price
     * is still unknown.
     */
    private fun needsStatusCheck(parkingState: ParkingState?): Boolean {
        if (!parking.isExpiryConfirmed && !parking.isStopConfirmed) {
            return parkingState == ParkingState.EXPIRED || parkingState == ParkingState.AWAITING_COMPLETE
        }
        return parking.price == null
    }

    /**
     * Called by the progress view's countdown when the active time runs out, so the state is
     * re-evaluated right away instead of on the next tick.
     */
    override fun onActiveTimeExpired() {
        parkingStateManager.checkParkingState()
    }

    /**
     * Driven by the presenter's ticker. Each tick first lets the manager detect state transitions
     * and then advances the progress view.
     */
    override fun onTick() {
        parkingStateManager.checkParkingState()
        binding.activeParkingProgressView.onTick()
    }
}
