/*
 * Loads service messages for the home screen's presenter in two ways: a one-time read of cached
 * messages, and a repeating network poll built on Observable.interval. Both paths deliver their
 * lists to presenter.onServiceMessagesSuccess and discard errors. Each request method disposes its
 * own earlier subscription first, so repeated calls never leave two streams feeding the presenter.
 * disposeServiceMessageDisposables cancels both streams, and the polling timer keeps running until
 * it is called.
 */
package no.evralia.cardboard.main.home.model

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import no.evralia.cardboard.main.home.presenter.HomeFragmentContract
import no.evralia.cardboard.main.servicemessage.ServiceMessageFacade
import no.evralia.cardboard.main.servicemessage.domain.ServiceMessage
import no.evralia.cardboard.main.servicemessage.store.RemovedServiceMessageStore
import no.evralia.cardboard.main.servicemessage.store.ServiceMessageStore
import no.evralia.cardboard.main.servicemessage.store.ServiceMessageUpdatedAtStore
import java.util.concurrent.TimeUnit

class ServiceMessageModel(
    context: Context,
    private val presenter: HomeFragmentContract.Presenter
) {

    private val serviceMessageFacade: ServiceMessageFacade = ServiceMessageFacade(
        context, ServiceMessageStore(), RemovedServiceMessageStore(context),
        ServiceMessageUpdatedAtStore(context)
    )
    private var serviceMessageDisposable: Disposable? = null
    private var cacheServiceMessageDisposable: Disposable? = null

    fun requestServiceMessagesFromCache() {
        // Cancelling the previous cache read first keeps a second call from delivering its result
        // twice.
        disposeCacheServiceMessageDisposable()

        val serviceMessagesFromCacheObservable = serviceMessageFacade.rxGetFilteredServiceMessagesFromCache()

        // No schedulers are set here, so the result arrives on whatever thread the facade's
        // observable uses. On an error the presenter gets nothing.
        cacheServiceMessageDisposable = serviceMessagesFromCacheObservable.subscribe({ serviceMessages -> presenter.onServiceMessagesSuccess(serviceMessages) }) { /* ignored */ }
    }

    private fun disposeCacheServiceMessageDisposable() {
        if (cacheServiceMessageDisposable != null && !cacheServiceMessageDisposable!!.isDisposed) {
            cacheServiceMessageDisposable!!.dispose()
        }
    }

    fun requestServiceMessages() {
        disposeServiceMessageDisposable()

        // The first tick fires after timeToNextUpdate ms and later ticks every
        // millisBetweenUpdates ms. For example, 20000 and 600000 give a fetch 20 s from now and
        // then one every 10 minutes.
        val timeToNextUpdate = serviceMessageFacade.timeToNextUpdate
        val millisBetweenUpdates = serviceMessageFacade.millisBetweenUpdates

        val serviceMessageUpdaterObservable = Observable.interval(
                timeToNextUpdate.toLong(), millisBetweenUpdates.toLong(), TimeUnit.MILLISECONDS)
                .flatMap { serviceMessageFacade.rxGetFilteredServiceMessages() }
                .doOnNext { serviceMessages ->
                    serviceMessageFacade.setUpdatedAt(System.currentTimeMillis())

                    for (message in serviceMessages) {
                        serviceMessageFacade.saveServiceMessage(message)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // An error from any fetch ends the interval stream, so polling stops silently until
        // requestServiceMessages is called again.
        serviceMessageDisposable = serviceMessageUpdaterObservable.subscribe({ newServiceMessageList -> presenter.onServiceMessagesSuccess(newServiceMessageList) }) { /* ignored */ }
    }

    private fun disposeServiceMessageDisposable() {
        if (serviceMessageDisposable != null && !serviceMessageDisposable!!.isDisposed) {
            serviceMessageDisposable!!.dispose()
        }
    }

    fun removeServiceMessage(serviceMessage: ServiceMessage) {
        serviceMessageFacade.removeServiceMessage(serviceMessage)
    }

    fun disposeServiceMessageDisposables() {
        disposeServiceMessageDisposable()
        disposeCacheServiceMessageDisposable()
    }
}
