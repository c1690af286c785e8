/*
 * Fetches the permit shop's available product groups only when the cached data is stale or
 * missing, and passes the result or the error to the presenter on the main thread. The fetch time
 * kept in ProductShopTimestampStore and the contents of ProductShopStore are checked before any
 * network work. When neither condition holds, the call returns without notifying the presenter.
 */
package no.evralia.cardboard.main.model

import android.content.Context

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import no.evralia.cardboard.main.MainActivityContract
import no.evralia.cardboard.main.product.comm.ProductFacade
import no.evralia.cardboard.main.product.permit.ProductShopStore
import no.evralia.cardboard.main.product.permit.ProductShopTimestampStore

class PermitShopModel(context: Context, private val presenter: MainActivityContract.Presenter) {

    private var permitShopDisposable: Disposable? = null
    /**
     * Both helpers are created on first use, so constructing this model does no work until the
     * first request.
     */
    private val productFacade by lazy { ProductFacade(context) }
    private val timestampStore by lazy { ProductShopTimestampStore(context) }

    fun requestPermitShops(context: Context) {
        disposePermitShopDisposable()
        if (timestampStore.fiveMinutesHasPassedSinceLastFetch() || ProductShopStore.isEmpty()) {
            permitShopDisposable = Observable.fromCallable { productFacade.fetchAvailableProductGroups(context) }
                                             .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                             .subscribe(
                                                 {
                                                     presenter.onFetchPermitShopsSuccess(it)
                                                     // The timestamp is recorded only after a successful
                                                     // fetch, so a failed request leaves the data stale
                                                     // and the next call tries again.
                                                     timestampStore.setProductsFetchedAtTimestamp()
                                                 },
                                                 {
                                                     presenter.onError(it as Exception)
                                                 })
        }
    }

    fun disposePermitShopDisposable() {
        if (permitShopDisposable != null && permitShopDisposable?.isDisposed == false) {
            permitShopDisposable?.dispose()
        }
    }
}
