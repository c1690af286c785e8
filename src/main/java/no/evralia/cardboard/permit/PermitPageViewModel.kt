/*
 * Manages a stack of permit pages loaded one at a time from the network, plus the list that shows
 * the top page's elements. Going forward sets one flag for the page-transition animation and
 * another for the network load. The top page is shown only after the animation has ended and the
 * page has arrived, whichever happens last. Going back pops the deque unless a load is still
 * pending. A text query swaps the visible list for a header, the matching elements or a no-results
 * row, and every per-position getter reads from that visible list.
 */
package no.evralia.cardboard.permit

import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.ArrayDeque
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import no.evralia.cardboard.main.parking.start.price.CurrencyDecimalMode
import no.evralia.cardboard.main.parking.start.price.CurrencyFormatter
import no.evralia.cardboard.permit.domain.PermitPage
import no.evralia.cardboard.permit.domain.PermitPageElement
import no.evralia.cardboard.permit.domain.PermitPageElementAction

class PermitPageViewModel : ViewModel(), CoroutineScope {
    private val parentJob: CompletableJob = Job()
    /**
     * Coroutines run on Main by default and share parentJob, so cancelJobs stops every one
     * launched here.
     */
    override val coroutineContext: CoroutineContext get() = parentJob + Dispatchers.Main

    /**
     * Back stack of loaded pages; the last entry is the one displayed.
     */
    internal val permitPages by lazy { ArrayDeque<PermitPage>() }
    private val _page = MutableLiveData<PermitPage>()
    val currentPage: LiveData<PermitPage> get() = _page
    var activityCallbacks: PermitPageActivityCallbacks? = null

    val adapter by lazy { PermitPageAdapter(this) }
    private var nextPageJob: Job? = null
    internal var animationIsRunning = false
    /**
     * Set when a load starts and cleared only once a page is displayed, so it stays true after an
     * error; popPage and shouldGoToPreviousPage use it to tell that the awaited page was never
     * pushed.
     */
    internal var networkIsRunningOrUnsuccessful = false
    val loading = MutableLiveData(View.GONE)
    private var currentlySelectedPosition: Int? = null
    private var filterHeaderText: String? = null
    private var noResultsText: String? = null
    private var filterText: String = ""

    private val filterHeader by lazy {
        PermitPageElement(title = filterHeaderText, isHeader = true)
    }

    private val noResultsElement by lazy {
        PermitPageElement(title = noResultsText)
    }

    private val filteredElements by lazy { mutableListOf<PermitPageElement>() }

    fun loadFirstPage(path: String) {
        loadPageFromNetwork(path)
    }

    private fun loadNextPage(path: String) {
        animationIsRunning = true
        activityCallbacks?.startPlayingNextPageAnimation()
        loadPageFromNetwork(path)
    }

    internal fun loadPageFromNetwork(path: String) {
        // Only sets the flag and passes the path to the activity callback on the IO dispatcher;
        // the result is reported back through onLoadingPageFromNetworkFinished.
        nextPageJob = launch(Dispatchers.IO) {
            networkIsRunningOrUnsuccessful = true
            activityCallbacks?.startLoadingNextPageFromNetwork(path)
        }
    }

    fun onNextPageAnimationEnded() {
        animationIsRunning = false
        // If the page already arrived it is shown now; otherwise the loading indicator stays until
        // the page arrives.
        if (!networkIsRunningOrUnsuccessful) {
            updateCurrentPage()
        } else {
            loading.value = View.VISIBLE
        }
    }

    /**
     * Work moves to Main because it touches LiveData and the adapter. An arrived page is shown at
     * once unless the animation still runs, in which case onNextPageAnimationEnded shows it. An
     * error leaves the flag set and hands over a retry that reloads the same path. Results of any
     * other type are ignored.
     */
    fun onLoadingPageFromNetworkFinished(result: Any?, path: String) {
        launch(Dispatchers.Main) {
            when (result) {
                is PermitPage -> {
                    permitPages.add(result)
                    networkIsRunningOrUnsuccessful = false
                    if (!animationIsRunning) updateCurrentPage()
                }
                is Throwable -> activityCallbacks?.handleError(result) {
                    loadPageFromNetwork(path)
                }
            }
        }
    }

    internal fun updateCurrentPage() {
        // last on java.util.ArrayDeque throws NoSuchElementException when empty, so at least one
        // page must be loaded.
        _page.value = permitPages.last
        updateCurrentlySelected()
        updateMapButtonVisibility()
        loading.value = View.GONE
        adapter.notifyDataSetChanged()
        networkIsRunningOrUnsuccessful = false
    }

    private fun updateCurrentlySelected() {
        // A page with exactly one visible, selectable element gets it selected automatically;
        // otherwise any selection left from the previous page is dropped.
        if (allVisibleElementsFromCurrentPage().size == 1 && isSelectable(0)) {
            setElementSelected(0)
        } else {
            currentlySelectedPosition = null
        }
    }

    private fun updateMapButtonVisibility() {
        activityCallbacks?.showMapButton(currentPage.value?.showMapButton ?: false)
    }

    fun allVisibleElementsFromCurrentPage(): List<PermitPageElement> {
        // The adapter and all position getters index into this list, so while a query is active
        // their positions refer to filtered rows.
        return if (filterText.isNotEmpty()) {
            filteredElements
        } else {
            allElementsFromCurrentPage()
        }
    }

    private fun allElementsFromCurrentPage(): MutableList<PermitPageElement> {
        val list = mutableListOf<PermitPageElement>()
        // Sections are flattened in order; null sections or element lists add nothing, and no
        // current page gives an empty list.
        currentPage.value?.sections?.forEach { it.elements?.let { list.addAll(it) } }
        return list
    }

    fun currentPageIsLastPage(): Boolean = permitPages.size <= 1

    fun shouldGoToPreviousPage(): Boolean {
        // True with two or more pages, or with one page while a load started from it is pending or
        // has failed; popPage then keeps that page and just redisplays it.
        return permitPages.size > 1 || (permitPages.size == 1 && networkIsRunningOrUnsuccessful)
    }

    /**
     * NEXT_PAGE acts only when a path exists, PURCHASE passes the path on even if null, and every
     * click is logged whatever its action.
     */
    fun onElementClick(position: Int) {
        val item = getElementAt(position)
        when (item.action) {
            PermitPageElementAction.NEXT_PAGE -> item.path?.let { loadNextPage(it) }
            PermitPageElementAction.SELECT -> setElementSelected(position)
            PermitPageElementAction.PURCHASE -> activityCallbacks?.onClickActionTypePurchase(item.path)
            else -> {}
        }
        activityCallbacks?.logUserClickToAnalytics(item)
    }

    fun getElementAt(position: Int) = allVisibleElementsFromCurrentPage()[position]

    private fun setElementSelected(position: Int) {
        // The old position is saved before it is overwritten so the adapter can redraw both rows.
        val previouslySelectedPosition = currentlySelectedPosition
        currentlySelectedPosition = position
        adapter.setElementSelected(position, previouslySelectedPosition)
        activityCallbacks?.onPermitPageElementSelected(getElementAt(position))
    }

    fun isClickable(elementPosition: Int) = getElementAt(elementPosition).action != null

    fun isSelectable(elementPosition: Int): Boolean {
        return getElementAt(elementPosition).action == PermitPageElementAction.SELECT
    }

    fun isSelected(elementPosition: Int): Boolean {
        return currentlySelectedPosition != null && elementPosition == currentlySelectedPosition
    }

    fun clickWouldOpenNewPage(elementPosition: Int): Boolean {
        val item = getElementAt(elementPosition)
        return item.action == PermitPageElementAction.NEXT_PAGE
                || item.action == PermitPageElementAction.PURCHASE
    }

    fun hasSubtitle(elementPosition: Int): Boolean = !getElementAt(elementPosition).subtitle.isNullOrBlank()

    fun hasIcon(elementPosition: Int): Boolean = getElementAt(elementPosition).category != null

    fun getIcon(elementPosition: Int): Drawable? {
        val item = getElementAt(elementPosition)
        return activityCallbacks?.getIconForCategory(item.category)
    }

    fun getPriceText(elementPosition: Int): String? {
        return getElementAt(elementPosition).priceCents?.let {
            // Elements without a price give null, not a formatted zero.
            CurrencyFormatter().formatCents(it.toInt(), CurrencyDecimalMode.PRECISE)
        }
    }

    fun getAvailabilityText(elementPosition: Int): CharSequence? {
        val item = getElementAt(elementPosition)
        return activityCallbacks?.getElementAvailabilityText(item.availability)
    }

    fun getDescriptionText(elementPosition: Int): String? {
        return getElementAt(elementPosition).description?.takeIf { it.isNotBlank() }
    }

    fun popPage() {
        // While a load is pending or failed the awaited page was never pushed, so the deque is
        // left alone and updateCurrentPage redisplays the same page and clears the flag.
        if (!networkIsRunningOrUnsuccessful) permitPages.pollLast()
        updateCurrentPage()
    }

    fun cancelJobs() {
        parentJob.cancel()
    }

    /**
     * Example: a matching query gives [filter header, matches…]; a query with no matches gives
     * [filter header, no-results row]; an empty query leaves this list empty, so the full page
     * shows again.
     */
    fun onQueryChanged(query: CharSequence) {
        filterText = query.toString()
        filteredElements.clear()
        if (query.isNotEmpty()) {
            filteredElements.add(filterHeader)
            val results = filteredResults(query)
            if (results.isNotEmpty()) {
                filteredElements.addAll(results)
            } else {
                filteredElements.add(noResultsElement)
            }
        }
        adapter.notifyDataSetChanged()
    }

    // Non-header elements whose title contains a word starting with the query
    private fun filteredResults(filterText: CharSequence): List<PermitPageElement> {
        // Pattern.quote makes the query literal and leading spaces are trimmed, so "park" matches
        // "Parking zone" but not "Carpark", where no word boundary comes before the p.
        val filterRegex = Regex("""\b${Pattern.quote(filterText.trimStart().toString())}\S*""", RegexOption.IGNORE_CASE)
        return allElementsFromCurrentPage().filter { element ->
            element.title?.let { filterRegex.containsMatchIn(it) } ?: false && !element.isHeader
        }
    }

    /**
     * Must be called before the first non-empty query: the header and no-results elements are
     * built lazily from these texts on first use and do not change afterwards.
     */
    fun setFilterTexts(filterHeaderText: String, noResultsText: String) {
        this.filterHeaderText = filterHeaderText
        this.noResultsText = noResultsText
    }
}
