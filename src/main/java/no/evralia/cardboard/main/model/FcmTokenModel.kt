/*
 * Registers the push token off the main thread and tells the presenter only about failures.
 * requestRegisterToken cancels any earlier registration that is still running before it starts a
 * new one, and disposeFcmTokenDisposable lets the owner cancel the pending work.
 */
package no.evralia.cardboard.main.model

import android.content.Context

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import no.evralia.cardboard.main.MainActivityContract
import no.evralia.cardboard.push.register.PushFacadeFactory

class FcmTokenModel(context: Context, private val presenter: MainActivityContract.Presenter) {

    private var fcmTokenDisposable: Disposable? = null
    private val pushFacade = PushFacadeFactory.create(context)

    fun requestRegisterToken() {
        disposeFcmTokenDisposable()
        // The work runs on the io scheduler and its result is delivered on the main thread, so
        // presenter.onError is called on the UI thread.
        fcmTokenDisposable = Completable.fromAction { pushFacade.registerToken() }
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                            {
                                                // Do nothing
                                            },
                                            {
                                                presenter.onError(it as Exception)
                                            })
    }

    fun disposeFcmTokenDisposable() {
        // Disposes only a live subscription. The field is not cleared, so a later call finds it
        // already disposed and does nothing.
        if (fcmTokenDisposable != null && fcmTokenDisposable?.isDisposed == false) {
            fcmTokenDisposable?.dispose()
        }
    }
}
