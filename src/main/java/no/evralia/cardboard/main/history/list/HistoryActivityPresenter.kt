/*
 * Drives a paged order-history list: it sends page requests to HistoryListModel, gets the results
 * back through callbacks, and feeds them into a HistoryListAdapter. Along the way it switches the
 * progress spinner, the loading footer and the empty-list layout on and off.
 * createHistoryListAdapter must run before any method that touches the adapter, because that field
 * is lateinit. Receipt user settings are loaded and saved in IO coroutines that are children of
 * parentJob, and the results are handed to the view on the main dispatcher.
 */
package no.evralia.cardboard.main.history.list

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.evralia.cardboard.main.history.domain.OrderHistoryItem
import no.evralia.cardboard.main.user.UserSettingsFacade
import no.evralia.cardboard.main.user.domain.UserSettings

class HistoryActivityPresenter(
        private val context: Context,
        val view: HistoryActivityContract.View,
        private val hasCAutomaticReceiptFeature: Boolean,
        private val userSettingsFacade: UserSettingsFacade,
        private val historyListModel: HistoryListModel) : HistoryActivityContract.Presenter, CoroutineScope {
    /**
     * onStop only cancels this job's children, so the scope can still launch afterwards; after
     * onDestroy cancels the job itself, new launches do not run.
     */
    private val parentJob: CompletableJob = Job()
    override val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Main

    /**
     * Records whether the latest first-page request came from the user. It decides whether the
     * spinner is shown and whether a first page sets or replaces the adapter's items.
     */
    private var manuallyTriggered: Boolean = false

    private lateinit var historyAdapter: HistoryListAdapter

    override fun init() {
        // Registers this presenter as the model's callback target, so results arrive in
        // onHistoryItemsFetched or onHistoryItemsError.
        historyListModel.init(this)
        if (hasCAutomaticReceiptFeature) {
            fetchUserSettings()
        }
    }

    override fun createHistoryListAdapter(): HistoryListAdapter {
        historyAdapter = HistoryListAdapter(this)
        return historyAdapter
    }

    override fun fetchHistoryFirstPage(manuallyTriggered: Boolean) {
        this.manuallyTriggered = manuallyTriggered
        // The full-screen progress is shown only when the list is empty and the request was not
        // started by the user.
        if (historyAdapter.isEmpty() && !manuallyTriggered) {
            view.showProgress()
        }
        historyListModel.requestFirstPageHistoryItems()
    }


    override fun onHistoryItemsFetched(firstPage: Boolean, historyItems: List<OrderHistoryItem>?) {
        if (historyItems != null && !historyItems.isEmpty()) {
            if (firstPage) {
                // A manual refresh or an empty adapter takes the first page as is. Otherwise the
                // items are replaced, and the scroll position is read before the replace so the
                // list is pinned back to the top only if the user was already there.
                if (manuallyTriggered || historyAdapter.isEmpty()) {
                    historyAdapter.setHistoryItems(historyItems)
                } else {
                    val isScrolledToTop = view.scrolledToTop()
                    historyAdapter.replaceHistoryItems(historyItems)
                    if (isScrolledToTop) {
                        view.scrollToPositionWithOffset(0, 0)
                    }
                }
            } else {
                historyAdapter.addHistoryItems(historyItems)
            }
        }
        // This runs even when the result is null or empty, so the footer is hidden and the empty
        // layout is shown if the adapter still has no items.
        historyAdapter.setLoadingItemVisible(false)
        val emptyListVisibility = if (historyAdapter.isEmpty()) View.VISIBLE else View.GONE
        view.updateEmptyListLayoutVisibility(emptyListVisibility)
        view.hideProgress()
        // Month markers are recomputed over the adapter's whole list before notifyDataSetChanged
        // redraws it.
        updateLastInMonthIndicator(historyAdapter.historyItems)
        historyAdapter.notifyDataSetChanged()
    }

    override fun onHistoryItemsError(exception: Exception) {
        view.hideProgress()
        historyAdapter.setLoadingItemVisible(false)
        view.displayErrorMessage(exception)
    }

    override fun onHistoryItemClicked(historyItem: OrderHistoryItem) {
        view.onHistoryItemClicked(historyItem)
    }


    override fun clearCache() {
        historyListModel.clearCache()
    }

    override fun loadCacheIfAvailable() {
        if (historyListModel.hasCachedItems()) {
            historyAdapter.setHistoryItems(historyListModel.getFirstPageCache())
        }
    }

    override fun adapterIsEmpty(): Boolean {
        return historyAdapter.isEmpty()
    }

    override fun onUserScrolled() {
        // Asks for the next page only when the list is at the bottom, no request is running and
        // the model reports more pages, which prevents duplicate page requests.
        if (view.scrolledToBottom() && !currentlyLoading() && historyListModel.hasMorePages()) {
            // Posting moves the footer change and the request to a later main-loop pass, after the
            // current scroll callback returns.
            Handler(Looper.getMainLooper()).post {
                historyAdapter.setLoadingItemVisible(true)
                historyListModel.requestNextPageHistoryItems()
            }
        }
    }

    override fun onStop() {
        parentJob.cancelChildren()
    }

    override fun onDestroy() {
        parentJob.cancel()
        historyListModel.disposeDisposable()
    }

    private fun currentlyLoading(): Boolean {
        return historyListModel.getIsRunning()
    }

    override fun updateHistoryItem(historyItem: OrderHistoryItem) {
        historyAdapter.updateHistoryItem(historyItem)
    }

    private fun fetchUserSettings() {
        // Shows cached settings first, then replaces them with freshly fetched ones. If reading
        // the cache throws, the error is shown and the fresh fetch is skipped. If the fresh fetch
        // fails, the cached state stays on screen.
        launch(Dispatchers.IO) {
            try {
                val userSettings = userSettingsFacade.getCachedUserSettings()
                withContext(Dispatchers.Main) {
                    view.updateUiForUserSettings(userSettings)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    view.displayErrorMessage(e)
                }
                return@launch
            }

            try {
                val userSettingsFresh = userSettingsFacade.getUserSettings(context)
                withContext(Dispatchers.Main) {
                    view.updateUiForUserSettings(userSettingsFresh)
                }
            } catch (e: java.lang.Exception) {
                withContext(Dispatchers.Main) {
                    view.displayErrorMessage(e)
                }
            }
        }
    }

    override fun updateUserSettings(enabled: Boolean?, email: String?) {
        launch(Dispatchers.IO) {
            try {
                // Only non-null arguments overwrite fields. For example, updateUserSettings(true,
                // null) keeps the current email and turns receipts on. With nothing cached, a
                // default object is used.
                var userSettings: UserSettings = userSettingsFacade.getCachedUserSettings() ?: UserSettings("", false)

                if (email != null) {
                    userSettings.receiptEmail = email
                }
                if (enabled != null) {
                    userSettings.purchaseReceiptEnabled = enabled
                }

                userSettingsFacade.updateUserSettings(context, userSettings)
                withContext(Dispatchers.Main) {
                    view.updateUiForUserSettings(userSettings)
                }
            } catch (e: Exception) {
                //Fetch user settings so that we display a correct ui state after error
                fetchUserSettings()
                withContext(Dispatchers.Main) {
                    view.displayErrorMessage(e)
                }
            }
        }

    }

    companion object {
        /**
         * Compares only Calendar.MONTH and ignores the year, so January of two different years
         * returns false. It also returns false when either date is null.
         */
        fun isDifferentMonth(date1: Date?, date2: Date?): Boolean {
            if (date1 != null && date2 != null) {
                val c1 = Calendar.getInstance()
                c1.time = date1

                val c2 = Calendar.getInstance()
                c2.time = date2
                return c1[Calendar.MONTH] != c2[Calendar.MONTH]

            }
            return false
        }

        /**
         * Marks items in place. Index 0 is always true and the last index is always false; middle
         * items are true when their month differs from the previous item's. For example, months
         * Mar, Mar, Feb, Feb give true, false, true, false, and a single item gives true.
         */
        fun updateLastInMonthIndicator(historyItems: List<OrderHistoryItem>) {
            for (x in historyItems.indices) {
                if (historyItems.size == 1) {
                    historyItems[x].isFirstItemInMonth = true
                    break
                }

                if (x == 0) {
                    historyItems[x].isFirstItemInMonth = true
                } else {
                    if (x == historyItems.size - 1) {
                        historyItems[x].isFirstItemInMonth = false
                    } else {
                        historyItems[x].isFirstItemInMonth = isDifferentMonth(historyItems[x].aquiredDate, historyItems[x - 1].aquiredDate)
                    }
                }
            }
        }
    }

}
