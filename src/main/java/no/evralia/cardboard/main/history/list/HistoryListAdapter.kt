/*
 * Feeds order-history rows to a RecyclerView and can add a trailing loading row for paging.
 * historyItems is the one backing list: positions from 0 up to its size are history rows, and
 * while showLoadingItem is true one extra position at the end is the loading row. Callers reset
 * the list, append a page, swap one item or reconcile against a fresh list. Each of these changes
 * historyItems first and then sends the matching notify call. Items are matched by
 * OrderHistoryItem equality throughout.
 */
package no.evralia.cardboard.main.history.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import no.evralia.cardboard.R
import no.evralia.cardboard.databinding.HistoryListItemBinding
import no.evralia.cardboard.main.history.domain.OrderHistoryItem
import no.evralia.cardboard.main.parking.start.price.CurrencyFormatter

class HistoryListAdapter(private val presenter: HistoryActivityContract.Presenter) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Adds one position after the history items; getItemCount, getItemViewType and lastPosition
     * all read it.
     */
    private var showLoadingItem: Boolean = false
    val historyItems: ArrayList<OrderHistoryItem> = ArrayList()
    private val currencyFormatter: CurrencyFormatter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Any view type other than TYPE_HISTORY_ITEM gets the loading row.
        return if (viewType == TYPE_HISTORY_ITEM) {
            val itemBinding = HistoryListItemBinding.inflate(layoutInflater, parent, false)
            HistoryItemViewHolder(itemBinding)
        } else {
            val view = layoutInflater.inflate(R.layout.loading_list_item, parent, false)
            LoadingItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        // Loading rows carry no per-position data; their text is set once when the holder is
        // created.
        if (viewHolder is HistoryItemViewHolder) {
            viewHolder.bindHistoryItem(historyItems[i], currencyFormatter, presenter)
        }
    }

    override fun getItemCount(): Int {
        // Example: 10 items with the loading row shown give 11, and the loading row is position
        // 10.
        return historyItemCount + if (showLoadingItem) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (isLastPosition(position) && showLoadingItem) TYPE_LOADING else TYPE_HISTORY_ITEM
    }

    fun setHistoryItems(items: List<OrderHistoryItem>?) {
        historyItems.clear()
        if (items != null) {
            historyItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    fun addHistoryItems(items: List<OrderHistoryItem>?) {
        // An empty list takes the page whole, without the duplicate check, and is fully refreshed.
        if (historyItems.isEmpty()) {
            if (items != null) {
                historyItems.addAll(items)
                notifyDataSetChanged()
            }
        } else if (items != null) {
            // The old count, which is both where the first new item lands and where the loading
            // row sat.
            val lastPosition = historyItemCount
            var itemsAdded = 0
            for (historyItem in items) {
                if (!historyItems.contains(historyItem)) {
                    historyItems.add(historyItem)
                    itemsAdded++
                }
                // Once the first new item is appended while the loading row shows, the position
                // the loading row used now holds a history item, so it is reported as changed.
                if (itemsAdded == 1 && showLoadingItem) {
                    notifyItemChanged(lastPosition)
                }
            }
            if (itemsAdded > 0) {
                // Example: 10 items and a page of 4 with 1 already present give 3 appended,
                // reported as an insert at positions 10 to 12.
                notifyItemRangeInserted(lastPosition, itemsAdded)
            }
        }
    }

    fun updateHistoryItem(historyItem: OrderHistoryItem?) {
        if (historyItem == null) {
            return
        }
        // indexOf matches by equality, so the new instance takes the place of the equal old one at
        // the same index.
        val historyItemIndex = historyItems.indexOf(historyItem)
        if (historyItemIndex >= 0) {
            historyItems.removeAt(historyItemIndex)
            historyItems.add(historyItemIndex, historyItem)
            notifyDataSetChanged()
        }
    }

    /**
     * Reconciles in three steps: drop current items that are not in items, replace equal ones in
     * place, then prepend the rest. Each new item is put at index 0 in turn, so new items end up
     * at the top in reverse order: new a then b yields b, a, followed by the rest. A null list
     * clears everything.
     */
    fun replaceHistoryItems(items: List<OrderHistoryItem>?) {
        if (items != null) {

            val newItemsToAdd: MutableList<OrderHistoryItem> = ArrayList()
            removeExistingItemsNotInList(items)
            for (historyItem in items) {
                val itemReplaced = findAndReplace(historyItem)
                if (!itemReplaced) {
                    newItemsToAdd.add(historyItem)
                }
            }

            for (item in newItemsToAdd) {
                addHistoryItem(item)
            }

        } else {
            setHistoryItems(null)
        }
    }

    private fun removeExistingItemsNotInList(items: List<OrderHistoryItem>?) {
        if (items == null) return
        // Collects first and removes afterwards, so historyItems is not changed while it is being
        // iterated.
        val historyItemsToRemove = mutableListOf<OrderHistoryItem>()
        for (historyItem in historyItems) {
            if (findEqual(historyItem, items) == null) {
                historyItemsToRemove.add(historyItem)
            }
        }

        for (historyItem in historyItemsToRemove) {
            removeItem(historyItem)
        }
    }

    private fun removeItem(historyItem: OrderHistoryItem) {
        val historyItemIndex = historyItems.indexOf(historyItem)
        if (historyItemIndex >= 0) {
            historyItems.removeAt(historyItemIndex)
            notifyItemRemoved(historyItemIndex)
        }
    }

    private fun findAndReplace(historyItem: OrderHistoryItem): Boolean {
        val equalItem = findEqual(historyItem, historyItems)
        if (equalItem != null) {
            replaceItem(equalItem, historyItem)
            return true
        }
        return false
    }

    private fun findEqual(historyItem: OrderHistoryItem, historyItems: List<OrderHistoryItem>?): OrderHistoryItem? {
        if (historyItems != null) {
            // Iterates a copy made with toTypedArray and returns the first element equal to
            // historyItem, or null.
            for (otherHistoryItem in historyItems.toTypedArray()) {
                if (historyItem == otherHistoryItem) {
                    return otherHistoryItem
                }
            }
        }
        return null
    }

    private fun replaceItem(existingItem: OrderHistoryItem, historyItem: OrderHistoryItem) {
        // Callers pass an item found in historyItems, so the index is not negative here.
        val historyItemIndex = historyItems.indexOf(existingItem)
        historyItems.removeAt(historyItemIndex)
        historyItems.add(historyItemIndex, historyItem)
        notifyItemChanged(historyItemIndex)
    }

    /**
     * Notifies only when the state really changes. Showing sets the flag first, so lastPosition
     * already counts the new row: with 5 items it inserts position 5. Hiding does a full refresh.
     */
    fun setLoadingItemVisible(show: Boolean) {
        val showedLoadingItem = showLoadingItem
        showLoadingItem = show
        if (showLoadingItem && !showedLoadingItem) {
            notifyItemInserted(lastPosition)
        } else if (!showLoadingItem && showedLoadingItem) {
            notifyDataSetChanged()
        }
    }

    private fun addHistoryItem(historyItem: OrderHistoryItem) {
        // Prepends, so the insert is reported at position 0.
        historyItems.add(0, historyItem)
        notifyItemInserted(historyItems.indexOf(historyItem))
    }

    private val lastPosition: Int
        /**
         * Last adapter position, which is the loading row while it is shown; -1 when there are no
         * rows.
         */
        private get() = itemCount - 1

    private val historyItemCount: Int
        private get() = historyItems.size

    fun isEmpty(): Boolean {
        return historyItemCount <= 0
    }

    private fun isLastPosition(position: Int): Boolean {
        return position == lastPosition
    }

    /**
     * Inflated from loading_list_item; its title is set once here and is never rebound.
     */
    inner class LoadingItemViewHolder(root: View) : ViewHolder(root) {

        init {
            bindViews(root)
        }

        private fun bindViews(view: View) {
            val tvLoadingText = view.findViewById<TextView>(no.evralia.parko.fredrikstad.R.id.loading_list_item_title)
            tvLoadingText.text = view.context.getString(no.evralia.parko.fredrikstad.R.string.order_history_loading)
        }
    }

    companion object {
        /**
         * The values only need to differ; getItemViewType returns one of these two.
         */
        private const val TYPE_HISTORY_ITEM = 1
        private const val TYPE_LOADING = 3
    }

    init {
        currencyFormatter = CurrencyFormatter()
    }
}
