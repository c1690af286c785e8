/*
 * Loads active charges for the home screen on an I/O thread, writes each one into the local cache,
 * and delivers the list to the presenter on the main thread. Only one load subscription is held at
 * a time, and a new request disposes the previous one first.
 */
package no.evralia.cardboard.main.home.model

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import no.evralia.cardboard.main.charging.active.ActiveChargeStore
import no.evralia.cardboard.main.charging.active.ChargeFacade
import no.evralia.cardboard.main.charging.active.ChargingComparator
import no.evralia.cardboard.main.charging.domain.ActiveCharge
import no.evralia.cardboard.main.home.presenter.HomeFragmentContract

class ChargingModel(context: Context, private val presenter: HomeFragmentContract.Presenter) {
    private val chargeFacade: ChargeFacade =
        ChargeFacade(
            context,
            ActiveChargeStore(ChargingComparator())
        )
    private var getAllActiveChargeDisposable: Disposable? = null

    fun requestAllActiveCharge() {
        // Disposing first stops an older, slower response from reaching the presenter after a
        // newer request has started.
        disposeGetAllActiveCharge()
        getAllActiveChargeDisposable =
            (chargeFacade.rxGetAllActiveCharge() as Observable<List<ActiveCharge>>)
                .subscribeOn(Schedulers.io())
                .concatMap { list: List<ActiveCharge> ->
                    if (list.isEmpty()) {
                        return@concatMap Observable.just(emptyList())
                    } else {
                        // Add all charges to the local cache
                        for (activeCharge in list) {
                            chargeFacade.addOrUpdate(activeCharge)
                        }
                        return@concatMap Observable.just(list)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ activeChargings -> presenter.onActiveChargeSuccess(activeChargings) }, { })
    }

    /**
     * Reads synchronously on the caller's thread from whatever the facade has cached.
     */
    fun requestCachedActiveCharge(): List<ActiveCharge> {
        return chargeFacade.getCachedActiveCharge()
    }


    fun requestDeleteSavedActiveCharge(activeCharge: ActiveCharge) {
        chargeFacade.deleteSavedActiveCharge(activeCharge)
    }

    fun disposeGetAllActiveCharge() {
        // Skips a null or already disposed subscription, so repeated calls are harmless.
        getAllActiveChargeDisposable?.takeIf { !it.isDisposed }?.let {
            it.dispose()
        }
    }

}
