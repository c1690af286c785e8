/*
 * Presenter for the start-charging screen. It keeps the selected connector and vehicle, which are
 * seeded in onViewStart from the recent-zone store and the view, and replaced when the picker
 * activities return results. startCharging checks both selections, then opens payment-option
 * selection for a result. The payment result in onActivityResult starts the charge through
 * ChargeFacade. Each Rx subscription goes into one composite that is disposed when the view
 * detaches.
 */
package no.evralia.cardboard.main.charging

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import no.evralia.cardboard.main.charging.active.ChargeFacade
import no.evralia.cardboard.main.charging.domain.ActiveCharge
import no.evralia.cardboard.main.charging.domain.Connector
import no.evralia.cardboard.main.charging.store.RecentChargingZoneStore
import no.evralia.cardboard.main.charging.zone.SelectChargingZoneActivity
import no.evralia.cardboard.main.charging.zone.SelectChargingZoneBundleManager
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.main.payment.PaymentOptionBundleManager
import no.evralia.cardboard.main.payment.PaymentOptionSelectionHelperActivity
import no.evralia.cardboard.main.vehicle.Vehicle
import no.evralia.cardboard.main.vehicle.VehicleActivity
import no.evralia.cardboard.main.vehicle.VehicleBundleManager
import no.evralia.cardboard.utils.applyStartActivityTransitionSlidingInFromRight
import no.evralia.cardboard.utils.error.ErrorHandler

class StartChargingPresenter(private val view: StartChargingContract.View,
                             private val recentChargingZoneStore: RecentChargingZoneStore,
                             private val chargeFacade: ChargeFacade,
                             private val errorHandler: ErrorHandler) : StartChargingContract.Presenter {

    /**
     * After dispose() on detach, RxJava disposes anything later added to this composite right
     * away, so subscriptions started after detach are cancelled at once.
     */
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Set in onViewStart or from the charging-zone picker result. Its id and chargingZoneId are
     * sent when the charge starts.
     */
    private var selectedConnector: Connector? = null

    private var vehicle: Vehicle? = null

    /**
     * The stored connector is kept and shown even when the store returns null. validChargingZone
     * then fails and startCharging is blocked.
     */
    override fun onViewStart() {
        with(recentChargingZoneStore.get()) {
            selectedConnector = this
            view.setConnector(this)
        }
        vehicle = view.getVehicle()
    }


    override fun onViewDetached() {
        disposeDisposable()
    }

    /**
     * Cancelled results and results with no data are dropped. Otherwise the request code picks the
     * handler for the extras.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }

        when (requestCode) {
            REQUEST_CODE_VEHICLE -> setVehicleFromBundle(data.extras)
            REQUEST_CODE_PAYMENT -> startChargingWithPaymentOptionFromBundle(data.extras)
            REQUEST_CODE_CHARGING_ZONE -> setConnectorFromBundle(data.extras)

            else -> return
        }
    }

    /**
     * The payment picker's result comes back through onActivityResult with REQUEST_CODE_PAYMENT.
     * That result, not this method, starts the charge.
     */
    override fun startCharging() {
        if (inputIsValid()) {
            view.showProgressStartCharging()
            // The launch intent is built on the io scheduler, and startActivityForResult runs back
            // on the main thread.
            val disposable = Observable.just(true)
                    .observeOn(Schedulers.io())
                    .map {
                        val intent = PaymentOptionSelectionHelperActivity.createLaunchIntent(view.getActivity(), true)
                        intent
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ launchIntent ->
                        view.startActivityForResult(launchIntent, REQUEST_CODE_PAYMENT)
                    }, { throwable -> errorHandler.handleError(throwable as Exception) })
            compositeDisposable.add(disposable)
        }
    }

    override fun onChargingZonePickerClicked(activity: Activity) {
        val intent = SelectChargingZoneActivity.createLaunchIntent(activity)
        view.startActivityForResult(intent, REQUEST_CODE_CHARGING_ZONE)
        activity.applyStartActivityTransitionSlidingInFromRight()
    }

    override fun onVehiclePickerClicked(activity: Activity) {
        val intent = VehicleActivity.createLaunchIntent(activity)
        view.startActivityForResult(intent, REQUEST_CODE_VEHICLE)
    }

    /**
     * Both checks always run, so a missing zone and a missing vehicle are flagged together rather
     * than one at a time.
     */
    private fun inputIsValid(): Boolean {
        var inputOk = true
        if (!validChargingZone()) {
            view.setChargingZoneError()
            inputOk = false
        }
        if (!validVehicle()) {
            view.setVehicleError()
            inputOk = false
        }
        return inputOk
    }

    private fun validChargingZone(): Boolean {
        // A connector counts as valid only if it is present and has an id.
        return selectedConnector != null && selectedConnector?.id != null
    }

    private fun validVehicle(): Boolean {
        return vehicle != null
    }

    private fun startChargingWithPaymentOptionFromBundle(bundle: Bundle?) {
        val paymentOption = PaymentOptionBundleManager.extractPaymentOption(bundle)
        startChargingWithCurrentSelection(paymentOption)
    }

    /**
     * The call uses the current connector and vehicle state, so it must not run before onViewStart
     * or the picker results have set them.
     */
    private fun startChargingWithCurrentSelection(paymentOption: PaymentOption?) {
        view.showProgressStartCharging()
        // This local shadows the field and holds only the registration number, or null.
        val vehicle = vehicle?.regNumber
        val disposable = chargeFacade.rxStartCharge(
                selectedConnector?.id, vehicle, selectedConnector?.chargingZoneId, paymentOption?.getReferenceId())
                .subscribeOn(Schedulers.io())
                .doOnNext { res ->
                    if (res is ActiveCharge) {
                        // Runs on the io thread, so the active charge is stored before the main
                        // thread finishes the screen with it.
                        chargeFacade.addOrUpdate(res)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> {
                    view.dismissProgress()
                    if (it is ActiveCharge) {
                        view.finishWithActiveCharge(it, selectedConnector)
                    } else if (it is Exception) {
                        errorHandler.handleError(it)
                    }
                })
        compositeDisposable.add(disposable)
    }

    private fun setVehicleFromBundle(bundle: Bundle?) {
        vehicle = VehicleBundleManager.extractVehicle(bundle)
        vehicle.let { view.setVehicle(it) }
    }

    private fun setConnectorFromBundle(bundle: Bundle?) {
        selectedConnector = SelectChargingZoneBundleManager.extractConnector(bundle)
        selectedConnector.let { view.setConnector(it) }
    }

    /**
     * The isDisposed check keeps a repeat detach from calling dispose() again.
     */
    private fun disposeDisposable() {
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    companion object {

        /**
         * The three request codes are distinct, so onActivityResult can tell which picker
         * answered.
         */
        const val REQUEST_CODE_CHARGING_ZONE = 105
        const val REQUEST_CODE_VEHICLE = 101
        const val REQUEST_CODE_PAYMENT = 103
    }
}
