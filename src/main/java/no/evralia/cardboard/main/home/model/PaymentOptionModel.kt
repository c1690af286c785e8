/*
 * Loads payment options for the home screen: a facade built on a request executor fetches them off
 * the main thread, and the presenter receives them on the main thread. Each result is checked by
 * type, and only lists are passed on. hasPaymentOptions reads the local store instead, so it does
 * not depend on a fetch having run.
 */
package no.evralia.cardboard.main.home.model

import android.content.Context

import com.tortevio.aquarius_http.RequestExecutor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.main.home.presenter.HomeFragmentContract
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.main.payment.comm.PaymentOptionsFacade
import no.evralia.cardboard.main.payment.store.PaymentOptionStore

class PaymentOptionModel(context: Context, private val presenter: HomeFragmentContract.Presenter) {

    private val paymentOptionsFacade: PaymentOptionsFacade
    private val paymentOptionStore: PaymentOptionStore

    private var paymentOptionDisposable: Disposable? = null

    init {
        val requestExecutor: RequestExecutor = RequestExecutorFactory.create(context)
        paymentOptionsFacade = PaymentOptionsFacade(requestExecutor)
        paymentOptionStore = PaymentOptionStore()
    }

    fun requestPaymentOptions() {
        // Drops any earlier fetch so only the newest result reaches the presenter.
        disposePaymentOptionDisposable()
        paymentOptionDisposable = paymentOptionsFacade.rxFetchPaymentOptions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    if (result is List<*>) {
                        // The check only tests for a List, so the element type is assumed by the
                        // unchecked cast.
                        presenter.onPaymentOptionSuccess(result as List<PaymentOption>)
                    } else if (result is Exception) {
                        // errors are ignored here
                    }
                }
    }

    /**
     * The handle is left in place after disposal, and the isDisposed check makes repeated calls
     * harmless.
     */
    fun disposePaymentOptionDisposable() {
        if (paymentOptionDisposable != null && !paymentOptionDisposable!!.isDisposed) {
            paymentOptionDisposable!!.dispose()
        }
    }

    /**
     * True when the store holds at least one option; an empty store gives false.
     */
    fun hasPaymentOptions() = paymentOptionStore.getPaymentOptions().any()
}
