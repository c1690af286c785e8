/*
 * Drives one card for a charging session. It shows the status, duration, fee, connector and
 * vehicle, and keeps a stored ActiveCharge current by polling the backend. setActiveCharge is the
 * single entry point that redraws the card. The poll in getChargeStatus feeds each fetched charge
 * back into it, so a status change restarts polling at a new rate. stopCharging and forceUpdate
 * restart the poll too. Items from ChargeFacade streams arrive as plain values, and a failure
 * comes through as an Exception item rather than a stream error.
 */
package no.evralia.cardboard.main.charging.active.card

import android.content.Context

import com.tortevio.aquarius_http.exception.ServiceErrorException

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.main.charging.active.ChargeFacade
import no.evralia.cardboard.main.charging.domain.ActiveCharge
import no.evralia.cardboard.main.charging.domain.ChargingStatus
import no.evralia.cardboard.main.charging.domain.ChargingStatus.ACTIVE
import no.evralia.cardboard.main.charging.domain.ChargingStatus.CANCELLED
import no.evralia.cardboard.main.charging.domain.ChargingStatus.INTERRUPTED
import no.evralia.cardboard.main.charging.domain.ChargingStatus.REQUESTED
import no.evralia.cardboard.main.charging.domain.ChargingStatus.STOPPED
import no.evralia.cardboard.main.charging.domain.ChargingStatus.STOPPING
import no.evralia.cardboard.main.charging.domain.ChargingStatus.UNKNOWN
import no.evralia.cardboard.main.parking.start.price.CurrencyDecimalMode
import no.evralia.cardboard.main.parking.start.price.CurrencyFormatter
import no.evralia.cardboard.main.vehicle.store.VehicleStore
import no.evralia.cardboard.utils.TimeHelper
import no.evralia.cardboard.utils.asSpannable
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.utils.visibility.WeakMutuallyExclusiveVisibility
import no.evralia.parko.fredrikstad.R

/**
 * The view, the visibility group and the error handler must outlive the presenter's streams, since
 * every subscriber touches them.
 */
class ActiveChargeCardPresenter(
    private val view: ChargeCardContract.View,
    private val chargeFacade: ChargeFacade,
    private val errorHandler: ErrorHandler,
    private val mutuallyExclusiveVisibility: WeakMutuallyExclusiveVisibility
) : ChargeCardContract.Presenter {

    /**
     * This is the last charge applied, and each poll tick reads its chargeId. Local status changes
     * such as STOPPING or CANCELLED are written onto this object directly.
     */
    private var activeCharge: ActiveCharge? = null
    private var countTimerDisposable: Disposable? = null
    private var statusChargingDisposable: Disposable? = null
    private var stopChargingDisposable: Disposable? = null
    /**
     * This is lateinit, so removeChargeCard throws if setRemoveChargeCardListener was never
     * called.
     */
    private lateinit var weakRemoveListener: WeakReference<ActiveChargeCardRemoveListener>
    /**
     * Error reporting is skipped if get() returns null.
     */
    private val weakErrorHandler: WeakReference<ErrorHandler> by lazy { WeakReference(errorHandler) }
    /**
     * This is read from the view on every use, never cached.
     */
    private val viewContext: Context
        get() = view.viewContext

    companion object {
        /**
         * A companion var holds one value for every presenter instance, and the last
         * setCurrentInterval call sets it. A running poll keeps the period it was started with.
         */
        private var INTERVAL_CURRENT: Long = 60
    }

    fun setActiveCharge(activeCharge: ActiveCharge?) {
        setCurrentInterval(activeCharge)
        // The old status is kept for the comparison below. The field is replaced before any poll
        // starts, since the poll reads the charge id from it, and the text and button updates
        // below read it too.
        val previousStatus = this.activeCharge?.status
        this.activeCharge = activeCharge
        if (activeCharge != null && activeCharge.isActive()) {
            // On a status change the poll is restarted with the interval just chosen. Otherwise a
            // poll is started only if none is running.
            if (previousStatus != activeCharge.status) {
                // New status, have to update ui
                disposeStatusCharging()
                getChargeStatus()
            } else if (statusChargingDisposable == null || statusChargingDisposable!!.isDisposed) {
                getChargeStatus()
            }
        }

        setTextFields()
        setConnectorText()
        setVehicleText()
        setButtons()
    }

    fun stopCharging() {

        activeCharge?.setChargeStatus(ChargingStatus.STOPPING)
        // Any earlier stop request is dropped before a new one is sent.
        disposeStopCharging()

        stopChargingDisposable =
            chargeFacade.rxStopCharge(activeCharge)
                .doOnNext { payload ->
                    if (payload is Boolean) {
                        // Only a true payload is saved, so a refused stop leaves the STOPPING
                        // status set above in memory alone.
                        val isStopping = payload
                        if (isStopping) {
                            activeCharge?.setChargeStatus(ChargingStatus.STOPPING)
                            chargeFacade.addOrUpdate(activeCharge)
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    if (result is Boolean) {
                        if (result) {
                            // The interval is recomputed from the charge's current status before
                            // the poll restarts, so the restarted poll uses the new period.
                            setCurrentInterval(activeCharge)
                            disposeStatusCharging()
                            getChargeStatus()
                        } else {
                            // On false the stop spinner is hidden, but the status stays STOPPING
                            // until the next poll result replaces the charge.
                            view.hideProgressChargeStop()
                        }
                    } else if (result is Exception) {
                        view.hideProgressChargeStop()
                        weakErrorHandler.get()?.handleError(result)
                    }
                }
    }


    /**
     * The listener is held weakly, so the card does not keep its owner alive.
     */
    fun setRemoveChargeCardListener(listener: ActiveChargeCardRemoveListener) {
        this.weakRemoveListener = WeakReference(listener)
    }

    fun removeChargeCard() {
        // The saved copy is deleted first, then the owner is asked to drop the card; a collected
        // listener makes the second step do nothing.
        chargeFacade.deleteSavedActiveCharge(activeCharge)
        weakRemoveListener.get()?.removeActiveChargeCard(activeCharge)
    }

    fun forceUpdate() {
        // This restarts the poll with an immediate first fetch; getChargeStatus disposes any
        // running poll first.
        getChargeStatus()
    }

    override fun onViewStart() {
        // This re-applies the stored charge so that text, buttons, timer and poll resume after the
        // view returns.
        setActiveCharge(this.activeCharge)
    }

    override fun onViewDetached() {
        // Only the timer and poll are stopped, and an in-flight stop request keeps running.
        disposeTimer()
        disposeStatusCharging()
    }

    private fun setCurrentInterval(activeCharge: ActiveCharge?) {
        // A null charge gives the 60 second rate as well.
        INTERVAL_CURRENT = if (activeCharge != null && activeCharge.isStartingOrStopping()) 3 else 60
    }

    private fun getElapsedSecondsFromStart(): Long {
        // Example: a start 90,500 ms before now gives 90, because integer division drops the
        // fraction. With no start time the result is 0.
        val start = activeCharge?.startTime

        return if (start != null) {
            (System.currentTimeMillis() - start.time) / 1000
        } else {
            0
        }
    }

    private fun setConnectorText() {
        if (activeCharge?.connectorId != null) {
            val connectorText =
                viewContext.getString(R.string.active_charging_connector_label, activeCharge?.connectorId)
            view.setConnectorText(connectorText)
        }
    }

    private fun setVehicleText() {
        val vehicleStore = VehicleStore()
        // A fresh store is made per call. If no vehicle matches regNo, null is passed so the view
        // gets no vehicle text.
        val vehicle = vehicleStore.findFirstVehicleByRegNumber(activeCharge?.regNo)
        val vehicleText = if (vehicle != null) vehicle.asSpannable() else null
        view.setVehicleText(vehicleText)
    }

    private fun setButtons() {
        // All four controls are registered on each call, then the group shows exactly the one
        // picked below. A null charge counts as finished and offers removal.
        mutuallyExclusiveVisibility.addView(view.removeChargeButton)
        mutuallyExclusiveVisibility.addView(view.abortRequestButton)
        mutuallyExclusiveVisibility.addView(view.stopChargeButton)
        mutuallyExclusiveVisibility.addView(view.progressBar)
        // UNKNOWN and REQUESTED get the same handling.
        when (activeCharge?.status) {
            null, CANCELLED, STOPPED, INTERRUPTED -> mutuallyExclusiveVisibility.setVisibleView(view.removeChargeButton)
            UNKNOWN -> {
                mutuallyExclusiveVisibility.setVisibleView(view.abortRequestButton)
                view.showProgressChargeStart()
            }
            REQUESTED -> {
                mutuallyExclusiveVisibility.setVisibleView(view.abortRequestButton)
                view.showProgressChargeStart()
            }
            ACTIVE -> {
                view.hideProgressChargeStop()
                mutuallyExclusiveVisibility.setVisibleView(view.stopChargeButton)
            }
            STOPPING -> mutuallyExclusiveVisibility.setVisibleView(view.progressBar)
            else -> {}
        }
    }

    private fun setTextFields() {

        // The duration timer runs only while ACTIVE. Finished statuses also dispose the poll,
        // which ends polling even when the STOPPED result came from that poll.
        when (activeCharge?.status) {
            UNKNOWN -> {
                setNeutralState()
                disposeTimer()
            }
            REQUESTED -> {
                setStartingState()
                disposeTimer()
            }
            ACTIVE -> {
                setActiveState()
                startTimer()
            }
            STOPPING -> {
                setStoppingState()
                disposeTimer()
            }
            CANCELLED, STOPPED, INTERRUPTED -> {
                setStoppedState()
                disposeStatusCharging()
                disposeTimer()
            }
            else -> {}
        }
    }

    private fun setActiveState() {
        view.setViewState(ChargingActiveState(viewContext, getActiveDurationText()))
        view.startProgressAnimation()
    }

    private fun setNeutralState() {
        view.setViewState(ChargingNeutralState(viewContext))
        view.showProgressAnimation()
    }

    private fun setStartingState() {
        view.setViewState(ChargingStartingState(viewContext))
    }

    private fun setStoppingState() {
        view.setViewState(ChargingStoppingState(viewContext))
        view.showProgressAnimation()
    }

    private fun setStoppedState() {
        // A missing fee shows the unknown-price text rather than a formatted amount.
        view.setViewState(ChargingStoppedState(viewContext, formatFee(activeCharge?.feeCents), getFinalDurationText()))
        view.hideProgressAnimation()
    }

    private fun getActiveDurationText(): String {

        // The active state starts from chargingDuration; once the timer ticks, it overwrites that
        // text with time computed from startTime.
        return TimeHelper.getTimePassed(activeCharge?.chargingDuration, viewContext)
    }

    private fun getFinalDurationText(): String {
        val totalDuration = viewContext.getString(
            R.string.active_charging_total_duration,
            TimeHelper.getTimePassed(activeCharge?.chargingDuration, viewContext)
        )

        return totalDuration
    }

    private fun startTimer() {
        disposeTimer()
        // The first tick waits millisecondToNextSecond of the current time, then ticks every 1000
        // ms. Each tick recomputes from startTime, so a late tick does not add up drift.
        countTimerDisposable = Observable.interval(
            TimeHelper.millisecondToNextSecond(System.currentTimeMillis()),
            1000,
            TimeUnit.MILLISECONDS
        )
            .map { getElapsedSecondsFromStart() }
            .map { seconds -> TimeHelper.getTimePassed(seconds, viewContext) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { text -> view.setDuration(text) }
    }

    private fun getChargeStatus() {
        disposeStatusCharging()

        // The first fetch happens at once. The period is read only here, so a new INTERVAL_CURRENT
        // takes effect only after a restart.
        statusChargingDisposable = Observable.interval(0, INTERVAL_CURRENT, TimeUnit.SECONDS)
            .flatMap { chargeFacade.rxGetChargingStatus(activeCharge?.chargeId) }
            .doOnNext { payload ->
                if (payload is ActiveCharge) {
                    // Each fetched charge is saved before the switch to the main thread.
                    chargeFacade.addOrUpdate(payload)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .takeUntil { payload ->
                if (payload is ServiceErrorException) {
                    // takeUntil passes the matching item on before it completes, so the subscriber
                    // below still receives it.
                    updateCardOnException()
                    true
                } else {
                    false
                }
            }
            .subscribe { result ->
                if (result is ActiveCharge) {
                    logStopCharging(result)
                    // Feeding the result back can dispose this very poll and start a new one if
                    // the status changed.
                    setActiveCharge(result)
                } else if (result is Exception) {
                    // This path does not dispose the poll, so the next tick may still bring a
                    // charge that redraws the card.
                    updateCardOnException()
                    weakErrorHandler.get()?.handleError(result)
                }
            }
    }

    private fun updateCardOnException() {
        mutuallyExclusiveVisibility.setVisibleView(view.removeChargeButton)
        view.hideProgressChargeStop()
        setStoppedState()
        disposeTimer()
        // The CANCELLED status is set only on the in-memory charge and is not saved through the
        // facade.
        activeCharge?.setChargeStatus(ChargingStatus.CANCELLED)
    }

    private fun logStopCharging(activeCharge: ActiveCharge) {
        // This runs for every ActiveCharge result. A STOPPED charge is logged once per poll,
        // because setTextFields then disposes that poll.
        if (activeCharge.status == STOPPED) {
            // A STOPPED result without a fee is not logged.
            activeCharge.feeCents?.let { fee -> FbAnalytics.logDoStopCharging(viewContext, fee.toLong()) }
        }
    }

    private fun disposeStatusCharging() {
        statusChargingDisposable?.dispose()
    }

    private fun disposeTimer() {
        countTimerDisposable?.dispose()
    }

    private fun disposeStopCharging() {
        stopChargingDisposable?.dispose()
    }

    private fun formatFee(feeCents: Int?): String {
        if (feeCents == null) {
            return viewContext.getString(R.string.active_charging_unknown_price)
        } else {
            // Example: feeCents 1250 is passed unchanged as cents, and PRECISE mode picks how the
            // formatter shows decimals.
            return CurrencyFormatter().formatCents(feeCents, CurrencyDecimalMode.PRECISE)
        }
    }
}
