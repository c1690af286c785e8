/*
 * Handles the active-parking cards on the home screen. User actions (extend, change agreement,
 * stop, remove, status check, open gate) go to ParkingModel or start activities, and
 * ParkingModel's callbacks come back to this class. Changes to the list of parkings go through
 * mainPresenter.addOrUpdateParking, while a result about one parking updates its card directly.
 * The optional ProgressButtonRounded is passed along with each request, so the callback can hide
 * the spinner that was shown when the request started.
 */
package no.evralia.cardboard.main.home.presenter

import android.content.Context
import android.widget.RelativeLayout
import androidx.core.app.ActivityOptionsCompat
import no.evralia.cardboard.main.home.model.ParkingModel
import no.evralia.cardboard.main.home.viewholder.HomeFragmentParkingContract
import no.evralia.cardboard.main.parking.ExtendParkingActivity
import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.parking.active.ActiveParkingCardView
import no.evralia.cardboard.main.parking.active.ActiveParkingTickerCallback
import no.evralia.cardboard.main.parking.change.ChangePermitCandidateActivity
import no.evralia.cardboard.main.parking.comm.exception.ParkingExtendException
import no.evralia.cardboard.notify.NotificationFacade
import no.evralia.cardboard.view.ProgressButtonRounded
import java.util.Date

class HomeFragmentParkingPresenter(
    private val context: Context, private val view: HomeFragmentContract.View,
    private val mainPresenter: HomeFragmentContract.Presenter
) : HomeFragmentParkingContract.Presenter {

    private val notificationFacade: NotificationFacade = NotificationFacade(context)
    /**
     * ParkingModel receives this presenter as its callback target, so its results arrive at the
     * on…Success and on…Error methods below.
     */
    private val parkingModel: ParkingModel = ParkingModel(context, this)

    override fun onExtendParkingClicked(parking: Parking, container: RelativeLayout) {
        val extendIntent = ExtendParkingActivity.createLaunchIntent(context, parking)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(view.parentActivity, container,
            "transitionView")
        // Request code 106 tells the extend result apart from the change-agreement result, which
        // uses 107. The card container is animated as the shared element "transitionView".
        view.startActivityWithExpectedResult(extendIntent, 106, options, false)
    }

    override fun onChangeAgreementClicked(parking: Parking, container: RelativeLayout) {
        val changeAgreementIntent = ChangePermitCandidateActivity.launchIntent(context, parking)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(view.parentActivity, container,
            "transitionView")
        view.startActivityWithExpectedResult(
            changeAgreementIntent,
            107,
            options,
            false
        )
    }

    /**
     * The same fresh list updates the shown cards and decides whether the active-parkings ticker
     * runs.
     */
    override fun onActiveParkingsSuccess(activeParkings: List<Parking>) {
        mainPresenter.addOrUpdateParking(activeParkings)
        parkingModel.startOrStopActiveParkingsTicker(activeParkings)
    }

    /**
     * If the network request fails, the cached parkings are requested instead.
     */
    override fun onActiveParkingsError() {
        parkingModel.requestActiveParkingsFromCache()
    }

    override fun getParkingStatus(parkingId: String, parkingAction: ProgressButtonRounded?) {
        parkingModel.requestParkingStatus(parkingId, parkingAction)
    }

    override fun onParkingStatusSuccess(parking: Parking, parkingAction: ProgressButtonRounded?) {
        parkingAction?.showProgress(false)
        // addOrUpdateParking takes a list, so the single refreshed parking is wrapped in a
        // one-item list.
        val newParkings = ArrayList<Parking>()
        newParkings.add(parking)
        mainPresenter.addOrUpdateParking(newParkings)
    }

    fun stopParking(
            parkingCardView: ActiveParkingCardView,
            parkingAction: ProgressButtonRounded?
    ) {
        // The spinner is shown before the request, and both onStopParkingSuccess and
        // onStopParkingError hide it.
        parkingAction?.showProgress(true)
        parkingModel.requestStopParking(parkingCardView, parkingAction)
    }

    override fun onStopParkingSuccess(
            stoppedParking: Parking,
            parkingCardView: ActiveParkingCardView,
            parkingAction: ProgressButtonRounded?
    ) {
        parkingAction?.showProgress(false)
        parkingCardView.updateParking(stoppedParking)
        // Once a parking is stopped, all of its pending notifications are cancelled.
        notificationFacade.cancelAllNotificationsForParking(stoppedParking)
    }

    override fun onStopParkingError(e: Exception, parkingAction: ProgressButtonRounded?) {
        parkingAction?.showProgress(false)
        view.handleError(e)
    }

    override fun onExtendParkingSuccess(
            parking: Parking,
            activeParkingCardView: ActiveParkingCardView,
            action: ProgressButtonRounded?
    ) {
        action?.showProgress(false)
        activeParkingCardView.updateParking(parking)
    }

    override fun onExtendParkingError(
            e: Exception,
            activeParkingCardView: ActiveParkingCardView,
            action: ProgressButtonRounded?
    ) {
        action?.showProgress(false)
        view.handleError(e)
        // Only a ParkingExtendException marks the parking as ended now, by setting absoluteEndDate
        // to the current time and redrawing the card. Any other exception only reports the error.
        if (e is ParkingExtendException) {
            activeParkingCardView.parking.absoluteEndDate = Date(System.currentTimeMillis())
            activeParkingCardView.updateParking(activeParkingCardView.parking)
        }
    }

    override fun addActiveParkingCards() {
        val cachedParkings = parkingModel.requestCachedParkings()
        // If there are cached parkings, they are shown before the old ones are deleted. If the
        // cache is empty, an empty list is still passed, so the main presenter always gets an
        // update.
        if (cachedParkings.isNotEmpty()) {
            mainPresenter.addOrUpdateParking(cachedParkings)
            parkingModel.deleteOldParkings()
        } else {
            mainPresenter.addOrUpdateParking(emptyList())
        }
    }

    override fun requestActiveParkings() {
        parkingModel.requestActiveParkings()
    }

    override fun disposeParkingDisposables() {
        parkingModel.disposeParkingDisposables()
    }

    override fun requestCachedParkings(): List<Parking> {
        return parkingModel.requestCachedParkings()
    }

    override fun requestDeleteParking(activeParking: Parking) {
        parkingModel.requestDeleteParking(activeParking)
    }

    override fun onStopClicked(
            parkingCardView: ActiveParkingCardView,
            action: ProgressButtonRounded?
    ) {
        stopParking(parkingCardView, action)
    }

    override fun onRemoveClicked(parkingCardView: ActiveParkingCardView) {
        val parking = parkingCardView.parking
        // Removal is allowed only after the expiry or the stop has been confirmed. Otherwise this
        // throws, which crashes the caller instead of removing the parking silently.
        if (!parking.isExpiryConfirmed && !parking.isStopConfirmed) {
            throw IllegalStateException("Expiration not confirmed. Remove option should not be available.")
        }

        // The parking is deleted from storage first, then removed from the main presenter's list,
        // and then its ended notification is cancelled.
        requestDeleteParking(parking)
        mainPresenter.onRemoveParking(parking)
        removeParkingEndedNotification(parking)
    }

    private fun removeParkingEndedNotification(parking: Parking?) {
        parking?.let { notificationFacade.cancelParkingEndedNotification(it) }
    }

    /**
     * The spinner shown here is hidden in onParkingStatusSuccess.
     */
    override fun onStatusCheckRequired(parkingId: String, action: ProgressButtonRounded?) {
        action?.showProgress(true)
        getParkingStatus(parkingId, action)
    }

    override fun onStart() {
        // Called without a list, so the ticker is started or stopped based on state ParkingModel
        // already holds.
        parkingModel.startOrStopActiveParkingsTicker()
    }

    override fun requestOpenParkingFacilityGate(parkingId: String, gateId: String) {
        parkingModel.requestOpenParkingFacilityGate(parkingId, gateId)
    }

    override fun onOpenParkingFacilityGateClick(parking: Parking) {
        // This only opens the confirmation dialog. The gate is opened through
        // requestOpenParkingFacilityGate.
        view.showUnlockParkingFacilityGateDialog(parking)
    }

    override fun onOpenParkingFacilityGateSuccess() {
        view.onFacilityGateOpenSuccess()
    }

    override fun onOpenParkingFacilityGateError(exception: Exception) {
        view.handleError(exception)
    }

    override fun addParkingTickerCallback(parkingTickerCallback: ActiveParkingTickerCallback) {
        parkingModel.addParkingTickerCallback(parkingTickerCallback)
    }
}
