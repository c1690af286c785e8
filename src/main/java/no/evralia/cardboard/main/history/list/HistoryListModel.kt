/*
 * Loads order history pages on an IO thread through HistoryFacade and delivers either the items or
 * the error to the presenter on the Android main thread. `historyFacade` must be assigned and
 * `init` must be called before any request, because both are lateinit. Every request adds its
 * subscription to one CompositeDisposable, and `disposeDisposable` cancels them all together. Only
 * next-page loads set the in-flight flag that `getIsRunning` exposes. The cache and paging queries
 * pass straight through to the facade.
 */
package no.evralia.cardboard.main.history.list

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import no.evralia.cardboard.main.history.comm.HistoryFacade
import no.evralia.cardboard.main.history.domain.OrderHistoryItem

class HistoryListModel {
    lateinit var historyFacade: HistoryFacade
    /**
     * Set true only while a next-page load is pending; cleared on the main thread when that load
     * succeeds or fails.
     */
    private var isRunning: Boolean = false
    private lateinit var presenter: HistoryActivityContract.Presenter
    private val disposables = CompositeDisposable()

    fun init(presenter: HistoryActivityContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * Does not touch `isRunning`. The `true` passed to the presenter marks the result as the first
     * page, and the next-page path passes `false`.
     */
    fun requestFirstPageHistoryItems() {
        val disposable: Disposable = Observable.fromCallable { historyFacade.loadFirstPage() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ historyItems: List<OrderHistoryItem>? -> presenter.onHistoryItemsFetched(true, historyItems) }, { t: Throwable -> presenter.onHistoryItemsError((t as Exception)) })
        disposables.add(disposable)
    }

    fun requestNextPageHistoryItems() {
        // Set before subscribing, so `getIsRunning` already reports true while the facade call is
        // still queued on the IO scheduler.
        setIsRunning(true)
        val disposable: Disposable = Observable.fromCallable { historyFacade.loadNextPage() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ historyItems: List<OrderHistoryItem>? ->
                    setIsRunning(false)
                    presenter.onHistoryItemsFetched(false, historyItems)
                },
                        { t: Throwable ->
                            setIsRunning(false)
                            presenter.onHistoryItemsError(t as Exception)
                        })
        disposables.add(disposable)
    }

    fun clearCache() {
        historyFacade.clearCache()
    }

    fun hasMorePages(): Boolean {
        return historyFacade.hasMorePages()
    }

    fun hasCachedItems(): Boolean {
        return historyFacade.hasCachedItems()
    }

    fun getFirstPageCache(): List<OrderHistoryItem> {
        return historyFacade.getFirstPageCache()
    }

    private fun setIsRunning(isRunning: Boolean) {
        this.isRunning = isRunning
    }

    fun getIsRunning(): Boolean {
        return isRunning
    }

    fun disposeDisposable() {
        // After the RxJava CompositeDisposable is disposed, any subscription added later is
        // disposed at once, so later requests deliver nothing to the presenter.
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }
}
