/*
 * Sits between the home screen's parking presenter and the parking facade and store. Each request
 * runs off the main thread, switches back to the main thread and reports to the presenter. Each
 * kind of Rx request keeps one Disposable, and a new request disposes the previous one of its
 * kind, so only the latest result arrives. Status checks run in an AsyncTask that calls back into
 * this model through StatusParkingCallbacks, using the progress button stored by the latest
 * request. A shared one-second ticker notifies every registered ActiveParkingTickerCallback while
 * active parkings, stored parkings or a status check are present.
 */
package no.evralia.cardboard.main.home.model

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import no.evralia.cardboard.main.home.viewholder.HomeFragmentParkingContract
import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.parking.active.ActiveParkingCardView
import no.evralia.cardboard.main.parking.active.ActiveParkingTickerCallback
import no.evralia.cardboard.main.parking.comm.ParkingFacade
import no.evralia.cardboard.main.parking.store.ParkingStore
import no.evralia.cardboard.utils.TimeHelper
import no.evralia.cardboard.view.ProgressButtonRounded

class ParkingModel(context: Context, internal val presenter: HomeFragmentParkingContract.Presenter) : StatusParkingCallbacks {

    /**
     * The facade and store are created on first use, so constructing the model does no work with
     * context until a request needs it.
     */
    private val parkingFacade: ParkingFacade by lazy { ParkingFacade(context) }
    private val parkingStore: ParkingStore by lazy { ParkingStore() }
    /**
     * Callbacks are only ever added, through addParkingTickerCallback, and each tick calls every
     * one of them on the main thread.
     */
    private val parkingTickerCallbacks: MutableList<ActiveParkingTickerCallback> by lazy { ArrayList<ActiveParkingTickerCallback>() }

    /**
     * One handle per request kind. disposeDisposable leaves a disposed handle in place rather than
     * clearing it, and its isDisposed check makes a second dispose a no-op.
     */
    private var activeParkingDisposable: Disposable? = null
    private var cachedParkingsDisposable: Disposable? = null
    private var stopParkingDisposable: Disposable? = null
    private var extendParkingDisposable: Disposable? = null
    private var openParkingFacilityGateDisposable: Disposable? = null

    private var activeParkingsTickerDisposable: Disposable? = null
    private var statusParkingTask: StatusParkingTask? = null
    /**
     * Progress button of the most recent status request, which the AsyncTask callbacks use to show
     * and hide progress; a later request replaces it.
     */
    private var progressButton: ProgressButtonRounded? = null

    fun requestStopParking(parkingCardView: ActiveParkingCardView, progressButton: ProgressButtonRounded?) {
        // Disposing the earlier stop request first means its result can no longer reach the
        // presenter once a second stop is issued.
        disposeDisposable(stopParkingDisposable)
        stopParkingDisposable = parkingFacade.rxStopParking(parkingCardView.parking)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ presenter.onStopParkingSuccess(it as Parking, parkingCardView, progressButton) },
                        { presenter.onStopParkingError(it as Exception, progressButton) })
    }

    fun requestParkingStatus(parkingId: String, progressButton: ProgressButtonRounded?) {
        // Cancelling with interruption makes the old task end in onCancelled instead of
        // onPostExecute, so it hides progress rather than reporting a status.
        cancelStatusParkingTask()
        this.progressButton = progressButton
        statusParkingTask = StatusParkingTask(this)
        statusParkingTask!!.execute(parkingId)
        // Because parkingId is non-null, this always restarts the ticker, even when no active
        // parkings are known.
        startOrStopActiveParkingsTicker(parkingId = parkingId)
    }

    private fun cancelStatusParkingTask() {
        if (statusParkingTask != null) {
            statusParkingTask!!.cancel(true)
            statusParkingTask = null
        }
    }

    fun requestActiveParkings() {
        disposeDisposable(activeParkingDisposable)
        activeParkingDisposable = parkingFacade.rxFetchActiveParkings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ presenter.onActiveParkingsSuccess(it as List<Parking>) },
                        { presenter.onActiveParkingsError() })
    }

    fun requestActiveParkingsFromCache() {
        disposeDisposable(cachedParkingsDisposable)
        // The store is read on an io thread, and the list goes through the same presenter callback
        // as a network fetch.
        cachedParkingsDisposable = Observable.fromCallable { parkingStore.activeParkings }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { presenter.onActiveParkingsSuccess(it as List<Parking>) }
    }

    fun requestCachedParkings(): List<Parking> = parkingFacade.cachedParkings as List<Parking>

    fun deleteOldParkings() {
        parkingFacade.deleteOldParkings()
    }

    fun requestDeleteParking(activeParking: Parking) {
        parkingFacade.deleteParking(activeParking)
        // Called with default arguments, so the ticker keeps running only if the store still holds
        // parkings after the delete; otherwise it is disposed.
        startOrStopActiveParkingsTicker()
    }

    fun requestOpenParkingFacilityGate(parkingId: String, gateId: String) {
        disposeDisposable(openParkingFacilityGateDisposable)
        // Completion is delayed by three seconds before the success hook runs. The presenter hooks
        // run on the main thread in doOnComplete and doOnError, and the empty subscribe handlers
        // only consume the terminal events.
        openParkingFacilityGateDisposable = parkingFacade.rxOpenParkingFacilityGate(parkingId, gateId)
                .delay(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { presenter.onOpenParkingFacilityGateSuccess() }
                .doOnError { presenter.onOpenParkingFacilityGateError(it as Exception) }
                .subscribe({ }, { })
    }

    fun startOrStopActiveParkingsTicker(activeParkings: List<*>? = null, parkingId: String? = null) {
        // Starts when any source gives something to tick for. For example, an empty list with a
        // non-empty store and no id still starts it, while a null list, an empty store and a null
        // id stop it. The old ticker is disposed first in both branches, so two never run at once.
        if (activeParkings.isNullOrEmpty().not() || parkingStore.isEmpty().not() || parkingId != null) {
            disposeDisposable(activeParkingsTickerDisposable)
            // The first tick comes after the delay TimeHelper computes from the current time, then
            // one every 1000 ms.
            activeParkingsTickerDisposable = Observable.interval(TimeHelper.millisecondToNextSecond(System.currentTimeMillis()), 1000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ parkingTickerCallbacks.forEach { it.onTick() } })
        } else {
            disposeDisposable(activeParkingsTickerDisposable)
        }
    }

    /**
     * Ends the fetch, cache, extend, stop and ticker subscriptions so their results no longer
     * reach the presenter or the ticker callbacks.
     */
    fun disposeParkingDisposables() {
        disposeDisposable(activeParkingDisposable)
        disposeDisposable(cachedParkingsDisposable)
        disposeDisposable(extendParkingDisposable)
        disposeDisposable(stopParkingDisposable)
        disposeDisposable(activeParkingsTickerDisposable)
    }

    /**
     * Runs on the main thread before the background check, via StatusParkingTask.onPreExecute.
     */
    override fun onPreExecuteCheckStatus() {
        progressButton?.showProgress(true)
    }

    /**
     * Runs on the AsyncTask's background thread. Any exception from the facade is printed,
     * recorded to Crashlytics and turned into null, so the task itself does not fail.
     */
    override fun checkParkingStatus(parkingId: String): Parking? {
        var parking: Parking?
        try {
            parking = parkingFacade.checkParkingStatus(parkingId)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            parking = null
        }

        return parking
    }

    override fun onPostExecuteCheckStatus(parking: Parking?) {
        progressButton?.showProgress(false)
        // A null result, as from a failed check, only hides progress and never reaches the
        // presenter.
        parking?.let {
            presenter.onParkingStatusSuccess(parking, progressButton)
        }
    }

    /**
     * Called from both onCancelled overloads, so progress is hidden whether or not a result was
     * produced.
     */
    override fun onCheckParkingStatusCancelled() {
        progressButton?.showProgress(false)
    }

    private fun disposeDisposable(disposable: Disposable?) {
        // Accepts a handle that was never set or has already finished, so callers need no checks
        // of their own.
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    fun addParkingTickerCallback(parkingTickerCallback: ActiveParkingTickerCallback) {
        parkingTickerCallbacks.add(parkingTickerCallback)
    }

    /**
     * Holds the model only as StatusParkingCallbacks, and every step delegates to it.
     */
    private class StatusParkingTask : AsyncTask<String, Void, Parking?> {
        private val callbacks: StatusParkingCallbacks

        internal constructor(callbacks: StatusParkingCallbacks) {
            this.callbacks = callbacks
        }

        override fun onPreExecute() {
            super.onPreExecute()
            callbacks.onPreExecuteCheckStatus()
        }

        override fun doInBackground(vararg params: String): Parking? {
            // Exactly one parking id is expected as the execute argument.
            val id = params[0]
            return callbacks.checkParkingStatus(id)
        }

        override fun onPostExecute(s: Parking?) {
            callbacks.onPostExecuteCheckStatus(s)
        }

        override fun onCancelled(s: Parking?) {
            super.onCancelled(s)
            callbacks.onCheckParkingStatusCancelled()
        }

        override fun onCancelled() {
            super.onCancelled()
            callbacks.onCheckParkingStatusCancelled()
        }
    }
}
