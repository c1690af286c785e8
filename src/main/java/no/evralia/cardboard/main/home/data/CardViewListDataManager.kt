/*
 * Keeps card configurations in one mutable list per CardType and shows them to the adapter as a
 * single flat sequence, with groups laid out in ordinal order. Each flat position is computed on
 * demand by summing the sizes of all groups with a lower ordinal. Every change therefore edits the
 * backing list and notifies the adapter with a position worked out against the matching state:
 * after the edit for inserts, before it for most removals. Adds and single removals also tell the
 * adapter whether any non-image card remains, and item removals ask the toolbar callback to
 * refresh.
 */
package no.evralia.cardboard.main.home.data

import java.util.ArrayList
import java.util.Comparator
import java.util.EnumMap

import no.evralia.cardboard.main.ToolbarCallback
import no.evralia.cardboard.main.home.CardViewListAdapter
import no.evralia.cardboard.main.home.config.CardViewListConfig
import no.evralia.cardboard.main.home.config.PermitCardConfig
import no.evralia.cardboard.main.home.config.parking.ParkingCardConfig

class CardViewListDataManager(
        private val adapter: CardViewListAdapter,
        private val toolbarCallback: ToolbarCallback) {
    /**
     * Filled with an empty list for every CardType at construction, so each type has a list from
     * the start.
     */
    private val dataMap: EnumMap<CardType, MutableList<CardViewListConfig>> =
            EnumMap<CardType, MutableList<CardViewListConfig>>(CardType::class.java)
                    .apply {
                        for (cardType in CardType.values()) {
                            this[cardType] = ArrayList()
                        }
                    }

    /**
     * Each entry is cast, so a non-permit config stored under the permit type would throw
     * ClassCastException.
     */
    fun getPermitConfigList(): List<PermitCardConfig>? = getList(CardType.TYPE_PERMIT_CARD)?.map { it as PermitCardConfig }

    /**
     * The lock covers only the map lookup, not any later use of the returned list.
     */
    @Synchronized
    fun getList(dataType: CardType): MutableList<CardViewListConfig>? {
        return dataMap[dataType]
    }

    fun getFirstInList(dataType: CardType): CardViewListConfig? {
        return getList(dataType)?.firstOrNull()
    }

    /**
     * The group's start offset is also the new item's flat position, because the item sits at
     * index 0.
     */
    fun addFirstInList(dataType: CardType, config: CardViewListConfig) {
        getList(dataType)?.also {
            it.add(0, config)
            adapter.notifyItemInserted(getListCountBeforeType(dataType))
        }
    }

    /**
     * Does nothing on an empty group. The offset computed after removal is still right because
     * only this group shrank.
     */
    fun removeFirstInList(dataType: CardType) {
        getList(dataType)?.apply {
            if (!isEmpty()) {
                removeAt(0)
                notifyItemRemove(getListCountBeforeType(dataType))
            }
        }
    }

    /**
     * The group size stays the same, so a change is reported rather than a remove and insert. An
     * empty group gets nothing added.
     */
    fun replaceFirstInList(dataType: CardType, config: CardViewListConfig) {
        getList(dataType)?.apply {
            if (!isEmpty()) {
                removeAt(0)
                add(0, config)
                adapter.notifyItemChanged(getListCountBeforeType(dataType))
            }
        }
    }


    /**
     * ensureAddAllowed runs before the duplicate check, so a second image card throws even when it
     * equals the one already present. A config already present by equals is skipped without an
     * insert notification. The position is read after sorting. Example: if the groups before this
     * one hold 3 items and the new item sorts to index 1, position 4 is notified.
     */
    fun addItem(dataType: CardType, config: CardViewListConfig, comparator: Comparator<CardViewListConfig>?) {
        getList(dataType)?.also {
            ensureAddAllowed(dataType, it)
            if (it.contains(config).not()) {
                it.add(config)
                comparator?.apply {
                    it.sortWith(comparator)
                }
                val listPosition = getListPosition(dataType, config)
                adapter.notifyItemInserted(listPosition)
            }
            // Runs even when nothing was inserted.
            adapter.onRemoveNoProducts(hasAnyCard())
        }
    }

    /**
     * The image group may hold at most one item.
     */
    private fun ensureAddAllowed(type: CardType, list: List<CardViewListConfig>?) {
        list ?: throw IllegalStateException("Data list is not initialized for type $type")
        if (list.isNotEmpty() && type == CardType.TYPE_IMAGE_CARD) {
            throw IllegalStateException("Illegal add! $type currently only supports ONE item.")
        }
    }

    /**
     * A config already present by equals is updated in place. A new parking config whose parking
     * reports isOldShouldRemove is never added, and the early return also skips the final
     * onRemoveNoProducts call.
     */
    fun addOrUpdateItem(dataType: CardType, config: CardViewListConfig, comparator: Comparator<CardViewListConfig>?) {
        val list = getList(dataType)
        if (list != null && list.contains(config)) {
            updateItem(dataType, config)
        } else {
            if (shouldRemoveOldParking(dataType, config)) return else addItem(dataType, config, comparator)
        }
        adapter.onRemoveNoProducts(hasAnyCard())
    }

    /**
     * Image cards are left out of this sum, so a list holding only an image card counts as having
     * no cards.
     */
    private fun hasAnyCard() = (getCountForType(CardType.TYPE_SERVICE_MESSAGE_CARD) +
            getCountForType(CardType.TYPE_EXACT_ALARM_BANNER_CARD) +
            getCountForType(CardType.TYPE_INFO_CARD) +
            getCountForType(CardType.TYPE_PARKING_CARD) +
            getCountForType(CardType.TYPE_CHARGING_CARD) +
            getCountForType(CardType.TYPE_PERMIT_CARD) +
            getCountForType(CardType.TYPE_BEACON_CARD)) != 0


    /**
     * A stored parking card that has become old is removed instead of replaced. Otherwise the new
     * instance takes the equal element's index, so the sort order holds and only a change is
     * reported.
     */
    private fun updateItem(type: CardType, config: CardViewListConfig) {
        getList(type)?.also {
            if (shouldRemoveOldParking(type, config)) removeItem(type, config) else {
                val indexOf = it.indexOf(config)
                it.removeAt(indexOf)
                it.add(indexOf, config)
                adapter.notifyItemChanged(getListPosition(type, config))
            }
        }
    }

    /**
     * The cast runs only for the parking type. A parking-typed call with another config class
     * throws ClassCastException.
     */
    private fun shouldRemoveOldParking(type: CardType, config: CardViewListConfig): Boolean {
        return type == CardType.TYPE_PARKING_CARD && (config as ParkingCardConfig).parking.isOldShouldRemove()
    }

    /**
     * Flat position is the group offset plus the index, or -1 when the config is absent. Example:
     * 1 image, 2 service and 1 info card before parking give offset 4, so parking index 2 maps to
     * 6.
     */
    fun getListPosition(dataType: CardType, config: CardViewListConfig): Int {
        val indexOf = dataMap[dataType]?.indexOf(config) ?: -1
        return if (indexOf >= 0) getListCountBeforeType(dataType) + indexOf else -1
    }

    /**
     * Removes every permit card, static ones included, and sends a single range notification.
     */
    fun clearPermitCards() {
        clearDataType(CardType.TYPE_PERMIT_CARD, false)
    }

    /**
     * Only non-static items are removed from each group; static items stay in place.
     */
    fun clearDynamicContent() {
        clearDataType(CardType.TYPE_IMAGE_CARD, true)
        clearDataType(CardType.TYPE_EXACT_ALARM_BANNER_CARD, true)
        clearDataType(CardType.TYPE_SERVICE_MESSAGE_CARD, true)
        clearDataType(CardType.TYPE_INFO_CARD, true)
        clearDataType(CardType.TYPE_PARKING_CARD, true)
        clearDataType(CardType.TYPE_CHARGING_CARD, true)
        clearDataType(CardType.TYPE_PERMIT_CARD, true)
        clearDataType(CardType.TYPE_BEACON_CARD, true)
    }

    private fun clearDataType(type: CardType, removeDynamicContentOnly: Boolean) {
        if (removeDynamicContentOnly) {
            removeAllDynamicsInList(type)
        } else {
            removeAllInList(type)
        }
    }

    /**
     * The offset and count are captured before clearing, because both change once the list is
     * emptied.
     */
    private fun removeAllInList(type: CardType) {
        getList(type)?.also {
            if (it.isNotEmpty()) {
                val firstPosition = getListCountBeforeType(type)
                val count = it.size
                it.clear()
                notifyItemRangeRemoved(firstPosition, count)
            }
        }
    }

    /**
     * Each position is computed before its removal, while earlier removals are already applied, so
     * every notification matches the adapter's current state. The toolbar refresh runs once per
     * removed item.
     */
    private fun removeAllDynamicsInList(type: CardType) {
        getList(type)?.also {
            val listIterator = it.listIterator()
            while (listIterator.hasNext()) {
                val item = listIterator.next()
                if (item.isStatic().not()) {
                    val listPosition = getListPosition(type, item)
                    listIterator.remove()
                    notifyItemRemove(listPosition)
                    toolbarCallback.updateToolbarBehaviour()
                }
            }
        }
    }

    /**
     * A null config is ignored. An absent config triggers no removal notification, but
     * onRemoveNoProducts is still called.
     */
    fun removeItem(dataType: CardType, config: CardViewListConfig?) {
        if (config == null) {
            return
        }
        val listPosition = getListPosition(dataType, config)
        if (listPosition >= 0) {
            val list = getList(dataType)
            list?.remove(config)
            notifyItemRemove(listPosition)
            toolbarCallback.updateToolbarBehaviour()
        }
        adapter.onRemoveNoProducts(hasAnyCard())
    }

    /**
     * Subtracts the group offset from a flat position. The position must fall inside this group,
     * otherwise the list index is out of range. Example: offset 3 and position 5 give index 2.
     */
    fun getItem(dataType: CardType, position: Int): CardViewListConfig? {
        val list = getList(dataType)
        return if (list != null && !list.isEmpty()) {
            val arrayListIndex = getArrayListIndex(dataType, position)
            list[arrayListIndex]
        } else {
            null
        }
    }

    private fun getArrayListIndex(type: CardType, position: Int): Int {
        val listCountBeforeType = getListCountBeforeType(type)
        return position - listCountBeforeType
    }

    /**
     * Only groups with a lower ordinal than type count. The type itself and later groups add 0.
     */
    private fun getListCountBeforeType(type: CardType): Int {
        var listCount = 0
        listCount += getBeforeCountForType(CardType.TYPE_IMAGE_CARD, type)
        listCount += getBeforeCountForType(CardType.TYPE_EXACT_ALARM_BANNER_CARD, type)
        listCount += getBeforeCountForType(CardType.TYPE_SERVICE_MESSAGE_CARD, type)
        listCount += getBeforeCountForType(CardType.TYPE_INFO_CARD, type)
        listCount += getBeforeCountForType(CardType.TYPE_PARKING_CARD, type)
        listCount += getBeforeCountForType(CardType.TYPE_CHARGING_CARD, type)
        listCount += getBeforeCountForType(CardType.TYPE_PERMIT_CARD, type)
        listCount += getBeforeCountForType(CardType.TYPE_BEACON_CARD, type)
        return listCount
    }

    private fun getBeforeCountForType(type: CardType, otherType: CardType): Int {
        return if (type.ordinal < otherType.ordinal) getCountForType(type) else 0
    }

    /**
     * Unlike hasAnyCard, this total includes the image group.
     */
    fun getItemCount(): Int {
        return getCountForType(CardType.TYPE_IMAGE_CARD) +
                getCountForType(CardType.TYPE_EXACT_ALARM_BANNER_CARD) +
                getCountForType(CardType.TYPE_SERVICE_MESSAGE_CARD) +
                getCountForType(CardType.TYPE_INFO_CARD) +
                getCountForType(CardType.TYPE_PARKING_CARD) +
                getCountForType(CardType.TYPE_CHARGING_CARD) +
                getCountForType(CardType.TYPE_PERMIT_CARD) +
                getCountForType(CardType.TYPE_BEACON_CARD)
    }

    private fun getCountForType(type: CardType): Int {
        val list = getList(type)
        return list?.size ?: 0
    }

    /**
     * Groups are tested in ordinal order, and the first whose cumulative end exceeds position
     * wins, so empty groups are skipped. Example: with image 1, banner 0 and service 2, position 0
     * is image and positions 1 and 2 are service. A position at or beyond the item count throws.
     */
    fun getItemViewType(position: Int): CardType {
        when {
            isItemViewType(CardType.TYPE_IMAGE_CARD, position) -> return CardType.TYPE_IMAGE_CARD
            isItemViewType(CardType.TYPE_EXACT_ALARM_BANNER_CARD, position) -> return CardType.TYPE_EXACT_ALARM_BANNER_CARD
            isItemViewType(CardType.TYPE_SERVICE_MESSAGE_CARD, position) -> return CardType.TYPE_SERVICE_MESSAGE_CARD
            isItemViewType(CardType.TYPE_INFO_CARD, position) -> return CardType.TYPE_INFO_CARD
            isItemViewType(CardType.TYPE_PARKING_CARD, position) -> return CardType.TYPE_PARKING_CARD
            isItemViewType(CardType.TYPE_CHARGING_CARD, position) -> return CardType.TYPE_CHARGING_CARD
            isItemViewType(CardType.TYPE_PERMIT_CARD, position) -> return CardType.TYPE_PERMIT_CARD
            isItemViewType(CardType.TYPE_BEACON_CARD, position) -> return CardType.TYPE_BEACON_CARD
            else -> throw IllegalStateException("Not card item type for position $position could be found")
        }
    }

    /**
     * Compares against the group's exclusive cumulative end. This alone is enough only because
     * earlier groups were tested first.
     */
    private fun isItemViewType(type: CardType, position: Int): Boolean {
        return position < getListCountBeforeType(type) + getCountForType(type)
    }

    /**
     * Every single-item or range removal also schedules the adapter's delayed alpha adjustment
     * with the same arguments.
     */
    private fun notifyItemRemove(position: Int) {
        adapter.notifyItemRemoved(position)
        adapter.delayedAlphaAdjustment(150, 0)
    }

    private fun notifyItemRangeRemoved(positionStart: Int, itemCount: Int) {
        adapter.notifyItemRangeRemoved(positionStart, itemCount)
        adapter.delayedAlphaAdjustment(150, 0)
    }
}
