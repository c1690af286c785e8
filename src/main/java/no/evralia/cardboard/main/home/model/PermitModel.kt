/*
 * Runs permit requests off the main thread and hands their results to the home screen presenter.
 * Each request wraps a ProductFacade call in an RxJava Observable that works on the io scheduler.
 * Results arrive on the Android main thread and go to a presenter success or error callback. Error
 * callbacks get a retry lambda that repeats the same request with the same arguments. Each request
 * kind keeps its pending subscription in its own Disposable field, and a new request of that kind
 * disposes the old one. Gate unlocks first check whether the facade requires a location, and if so
 * whether location services and fine location permission are available.
 */
package no.evralia.cardboard.main.home.model

import android.content.Context
import android.util.Log

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import no.evralia.cardboard.main.home.presenter.HomeFragmentPermitContract
import no.evralia.cardboard.main.product.comm.ProductFacade
import no.evralia.cardboard.main.product.group.PermitShop
import no.evralia.cardboard.main.product.permit.Permit
import no.evralia.cardboard.main.product.permit.PermitActionType
import no.evralia.cardboard.utils.disposeIfNotDisposed
import no.evralia.cardboard.utils.location.LocationPermissionHelper
import no.evralia.cardboard.utils.location.LocationProviderWithRxLocationUpdates
import no.evralia.cardboard.view.ProgressView

class PermitModel(private val context: Context,
                  private val presenter: HomeFragmentPermitContract.Presenter) {

    private val productFacade = ProductFacade(context)
    /**
     * Holds the pending permit update, so a newer request cancels the older one and only the
     * latest result reaches the presenter.
     */
    private var updatePermitDisposable: Disposable? = null
    private var realtimeDialogDisposable: Disposable? = null
    /**
     * Shared by both unlock paths, so starting an unlock with or without a position cancels any
     * pending unlock of either kind.
     */
    private var unlockDisposable: Disposable? = null

    fun requestPermitUpdate(permit: Permit, actionType: PermitActionType, progressView: ProgressView) {
        updatePermitDisposable.disposeIfNotDisposed()

        updatePermitDisposable = Observable.fromCallable {
            // Runs on an io thread because of subscribeOn; any exception thrown here goes to the
            // error consumer instead of crashing the caller.
            productFacade.updatePermit(null, permit, actionType)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updatedPermit ->
                    presenter.onPermitUpdateSuccess(updatedPermit, permit, actionType, progressView)
                }, { throwable ->
                    presenter.onPermitUpdateError(throwable as Exception, {
                        // Retrying calls this method again, which builds a fresh subscription with
                        // the same permit, action and progress view.
                        requestPermitUpdate(permit, actionType, progressView)
                    }, progressView)
                })
    }

    fun requestRealtimeDialog(permit: Permit, progressView: ProgressView) {
        realtimeDialogDisposable.disposeIfNotDisposed()

        realtimeDialogDisposable = Observable.fromCallable {
            productFacade.fetchRealtimeDialogMessage(context, permit.id)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dialogMessage -> presenter.onRealtimeDialogSuccess(dialogMessage, progressView)
                }, { throwable ->
                    presenter.onRealtimeDialogError(throwable as Exception, progressView)
                })
    }

    /**
     * Checks are made in order: no location needed means an unlock without a position. Otherwise,
     * disabled location services are reported even when permission is granted. Only then is fine
     * permission checked.
     */
    fun requestPermitGateUnlock(permit: Permit, gateId: String?, progressView: ProgressView) {

        if(productFacade.requireLocationForPermitUnlock()) {
            when {
                LocationPermissionHelper.locationServicesNotEnabled(context) -> presenter.onLocationServicesDisabled(progressView)
                LocationPermissionHelper.hasFineLocationPermission(context) -> requestPermitGateUnlockWithPosition(permit, gateId, progressView)
                else -> presenter.onInsufficientLocationPermission(progressView)
            }
        } else {
            requestPermitGateUnlockWithoutPosition(permit, gateId, progressView)
        }

    }

    internal fun requestPermitGateUnlockWithPosition(permit: Permit, gateId: String?, progressView: ProgressView) {
        val permitActionType = PermitActionType.UNLOCK

        // Waits for a single location fix and sends it with the unlock request; the provider is stopped afterwards
        with(LocationProviderWithRxLocationUpdates(context)) {
            // Started before subscribing so that the provider is already producing fixes when
            // rxGetSingleLocationUpdate is observed.
            this.start()
            unlockDisposable.disposeIfNotDisposed()
            // If no fix arrives within 30 seconds, the timeout error reaches onPermitUpdateError
            // with a retry option.
            unlockDisposable = this.rxGetSingleLocationUpdate()
                    .timeout(30, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map { locationUpdate ->
                        Log.d("PositionTest", "requestPermitUnlockWithPosition: ${locationUpdate.location}")
                        // The network call runs in map on the io scheduler set just above, not on
                        // the main thread. Its result is then held back by the 3 second delay
                        // before reaching the presenter. RxJava's delay does not hold back errors.
                        productFacade.updatePermitGate(
                                null,
                                permit,
                                permitActionType,
                                gateId,
                                locationUpdate.location)
                    }
                    .delay(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        // Stops location updates whether the chain succeeds, fails, times out or
                        // is disposed.
                        this.stop()
                    }.subscribe({ updatedPermit ->
                        presenter.onPermitUpdateSuccess(updatedPermit, permit, permitActionType, progressView)
                    }, { throwable ->
                        throwable.printStackTrace()
                        presenter.onPermitUpdateError(throwable as Exception, {
                            // Each retry creates and starts a new location provider.
                            requestPermitGateUnlockWithPosition(permit, gateId, progressView)
                        }, progressView)
                    })

        }

    }

    internal fun requestPermitGateUnlockWithoutPosition(permit: Permit, gateId: String?, progressView: ProgressView) {
        val permitActionType = PermitActionType.UNLOCK

        unlockDisposable.disposeIfNotDisposed()
        // Because the delay comes before subscribeOn, the call itself runs at once on io. Only the
        // emitted permit is delayed 3 seconds before it is observed on the main thread.
        unlockDisposable = Observable.fromCallable {
            productFacade.updatePermitGate(null, permit, permitActionType, gateId, null)
        }.delay(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updatedPermit ->
                    presenter.onPermitUpdateSuccess(updatedPermit, permit, permitActionType, progressView)
                }, { throwable ->
                    presenter.onPermitUpdateError(throwable as Exception, {
                        requestPermitGateUnlockWithoutPosition(permit, gateId, progressView)
                    }, progressView)
                })
    }

    fun requestCachedPermits(): Observable<List<Permit>> {
        return productFacade.rxGetCachedPermits() as Observable<List<Permit>>
    }

    fun requestCachedProductGroups(): Observable<List<PermitShop>> {
        return productFacade.rxGetCachedProductGroups() as Observable<List<PermitShop>>
    }

    /**
     * Disposing the unlock subscription also runs its doFinally, which stops a running location
     * provider.
     */
    fun disposeDisposable() {
        updatePermitDisposable.disposeIfNotDisposed()
        unlockDisposable.disposeIfNotDisposed()
    }

    fun addOrUpdatePermitCardToCache(permit: Permit) {
        // Passes straight to the facade on the calling thread, with no scheduler switch.
        productFacade.addOrUpdatePermitCardToCache(permit)
    }

}
