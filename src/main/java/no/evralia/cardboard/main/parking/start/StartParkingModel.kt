/*
 * Starts a parking session off the main thread and reports the outcome to the presenter.
 * requestStartParking first cancels any earlier request. It then subscribes to the facade's start
 * stream on the IO scheduler and, still on that background thread, saves a started Parking and
 * schedules its notifications. Only then does it switch to the main thread to hand either the
 * Parking or the failure to the presenter. The single disposable field holds at most one live
 * request, and disposeStartParkingDisposable cancels it.
 */
package no.evralia.cardboard.main.parking.start

import android.content.Context

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.parking.comm.ParkingFacade
import no.evralia.cardboard.main.payment.PaymentOption

class StartParkingModel(context: Context, private val presenter: StartParkingContract.Presenter) {

    /**
     * Holds the latest request; it is never reset to null, so the isDisposed check is what makes a
     * repeated dispose a no-op.
     */
    private var startParkingDisposable: Disposable? = null
    private val parkingFacade: ParkingFacade

    init {
        this.parkingFacade = ParkingFacade(context)
    }

    fun requestStartParking(context: Context, regId: String?, zoneId: String?, regNumber: String, duration: Long?, paymentOption: PaymentOption?) {
        // Cancelling first keeps only the newest request alive, so an earlier one can no longer
        // deliver a late result to the presenter.
        disposeStartParkingDisposable()
        // The stream emits either the started Parking or an Exception describing the failure
        startParkingDisposable = parkingFacade.rxStartParking(context, regId, zoneId, regNumber, duration, paymentOption)
                .subscribeOn(Schedulers.io())
                .doOnNext { parking ->
                    if (parking is Parking) {
                        // Saving and notifying sit in doOnNext before observeOn, so this storage
                        // and notification work runs on the IO thread rather than the main thread.
                        parkingFacade.addOrUpdate(parking)
                        parkingFacade.launchStartParkingNotifications(parking, duration)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { parking ->
                    if (parking is Parking) {
                        presenter.finishWithActiveParking(parking)
                    } else if (parking is Exception) {
                        presenter.onStartParkingError(parking)
                    }
                }, Consumer { t -> presenter.onStartParkingError(t as Exception) })

    }

    fun disposeStartParkingDisposable() {
        startParkingDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }
}
