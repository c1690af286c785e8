/*
 * Pages through the order history by cursor, turning each transport item into an OrderHistoryItem,
 * and keeps the first page in a HistoryStore so it can be shown from cache. The cursor and
 * last-page flag are shared state. Every successful fetch overwrites them, and loadNextPage
 * continues from whatever cursor the previous fetch left. Before any fetch, or after clearCache,
 * that cursor is null, so loadNextPage then asks for the same start page as loadFirstPage. Sending
 * receipts and updating notes are passed straight to their request objects.
 */
package no.evralia.cardboard.main.history.comm

import no.evralia.cardboard.main.history.comm.store.HistoryStore
import no.evralia.cardboard.main.history.domain.OrderHistoryItem
import no.evralia.cardboard.main.history.domain.Payment
import no.evralia.cardboard.main.history.domain.UserNote
import no.evralia.cardboard.main.product.comm.PermitShopMarshaller
import no.evralia.cardboard.main.product.permit.FeeComponent
import no.evralia.cardboard.transport.TOrderHistoryItem
import no.evralia.cardboard.transport.TPayment
import no.evralia.cardboard.transport.TUserNote
import no.evralia.cardboard.utils.date.DateParser
import no.evralia.columbia.transport.TBaseResponse

class HistoryFacade(private val receiptRequest: HistoryOrderReceiptRequest,
                    private val historyRequest: HistoryRequest,
                    private val updateNoteRequest: UpdateNoteRequest,
                    private val historyStore: HistoryStore) {

    /**
     * Cursor from the most recent successful response. It is null before any fetch, after
     * clearCache, and once the last page has arrived.
     */
    private var currentCursor: String? = null
    private var haveLoadedLastPages = false

    fun hasMorePages() = !haveLoadedLastPages
    fun hasCachedItems() = !historyStore.isEmpty()
    fun getFirstPageCache() = historyStore.get()

    /**
     * Only the first page is stored, and save replaces the previous content, so pages fetched
     * later never reach the cache. A null response leaves both the store and the paging state
     * unchanged.
     */
    fun loadFirstPage(): List<OrderHistoryItem>? =
            fetchHistoryItems(null)?.also {
                historyStore.save(it)
            }

    fun loadNextPage(): List<OrderHistoryItem>? = fetchHistoryItems(currentCursor)


    /**
     * Returns the response's string form, or null when fetchResponse gives null.
     */
    fun sendReceipt(itemId: String, emailReceiver: String): String? = receiptRequest.fetchResponse(itemId, emailReceiver)?.toString()

    /**
     * Returns null when the request yields nothing. In that case the cursor and last-page flag
     * keep their previous values.
     */
    private fun fetchHistoryItems(cursor: String?): List<OrderHistoryItem>? =
            historyRequest.fetchHistory(cursor)?.let {
                currentCursor = it.cursor
                // No cursor in the response means the last page has been reached
                haveLoadedLastPages = (currentCursor == null)
                toHistoryItems(it.items)
            }


    fun updateUserNote(itemId: String, userNote: String): TBaseResponse {
        return updateNoteRequest.updateNote(itemId, userNote)
    }

    /**
     * A missing item array becomes an empty list, so a page with no items is still treated as a
     * successful load.
     */
    private fun toHistoryItems(input: Array<TOrderHistoryItem>?): List<OrderHistoryItem> {
        return input?.map { toHistoryItem(it) } ?: emptyList()
    }

    /**
     * The acquired, start and end times are each parsed through DateParser. Fee components are
     * converted only when present; otherwise the builder receives null.
     */
    private fun toHistoryItem(transport: TOrderHistoryItem): OrderHistoryItem {
        return OrderHistoryItem.Builder(transport.id)
                .category(PermitShopMarshaller.toPermitCategory(transport.permitCategory))
                .name(transport.name)
                .description(transport.description)
                .aquiredDate(DateParser.parseDateTime(transport.aquiredAt))
                .startDate(DateParser.parseDateTime(transport.startTime))
                .endDate(DateParser.parseDateTime(transport.endTime))
                .price(transport.price)
                .vat(transport.vat)
                .feeComponents(transport.feeComponents?.let {
                    FeeComponent.toDomain(it)
                })
                .payment(toPayment(transport.payment))
                .note(transport.note)
                .userNote(toUserNote(transport.userNote))
                .build()
    }

    /**
     * A missing note becomes an empty, non-editable note, so every domain item carries a UserNote.
     */
    private fun toUserNote(transportUserNote: TUserNote?): UserNote {
        if (transportUserNote == null) return UserNote("", false)

        return UserNote(transportUserNote.text, transportUserNote.editable)
    }

    /**
     * An absent payment stays null rather than becoming an empty Payment.
     */
    private fun toPayment(transportPayment: TPayment?): Payment? {
        if (transportPayment == null) return null

        return Payment().also {
            it.displayType = transportPayment.type
            it.paidDate = DateParser.parseDateTime(transportPayment.paidAt)
        }
    }

    /**
     * Empties the cached first page and resets the cursor, so the next loadNextPage starts again
     * from a null cursor.
     */
    fun clearCache() {
        historyStore.clear()
        currentCursor = null
    }

}
