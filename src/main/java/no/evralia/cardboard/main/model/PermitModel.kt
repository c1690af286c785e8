/*
 * Fetches permits through ProductFacade on the io scheduler and hands the result or the error to
 * the presenter on the main thread. Each requestPermits call first cancels any fetch that is still
 * running, so only the latest request reaches the presenter.
 */
package no.evralia.cardboard.main.model

import android.content.Context

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import no.evralia.cardboard.main.MainActivityContract
import no.evralia.cardboard.main.product.comm.ProductFacade

class PermitModel(context: Context, private val presenter: MainActivityContract.Presenter) {

    private var permitDisposable: Disposable? = null
    private val productFacade = ProductFacade(context)

    fun requestPermits() {
        disposePermitDisposable()
        permitDisposable = Observable.fromCallable { productFacade.fetchPermits() }
                                     .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                     .subscribe(
                                         {
                                             presenter.onFetchPermitsSuccess(it)
                                         },
                                         {
                                             presenter.onError(it as Exception)
                                         })

    }

    fun disposePermitDisposable() {
        // Does nothing when no request was made or when the last fetch has already finished or
        // been disposed.
        if (permitDisposable != null && permitDisposable?.isDisposed == false) {
            permitDisposable?.dispose()
        }
    }
}
