/*
 * Packs an order history item, its optional payment receipt and a receipt-button flag into a
 * Bundle, and reads each value back by the same private keys. Both the sender and the receiver
 * must go through this object, because the keys are not visible elsewhere.
 */
package no.evralia.cardboard.main.history.details

import android.os.Bundle
import no.evralia.cardboard.main.history.domain.OrderHistoryItem
import no.evralia.cardboard.main.history.domain.OrderPaymentReceipt

object HistoryItemBundleManager {
    private const val EXTRA_HISTORY_ITEM = "EXTRA_HISTORY_ITEM"
    private const val EXTRA_ORDER_PAYMENT_RECEIPT = "EXTRA_ORDER_PAYMENT_RECEIPT"
    private const val EXTRA_SHOW_RECEIPT_BUTTON = "EXTRA_SHOW_RECEIPT_BUTTON"

    fun createBundle(historyItem: OrderHistoryItem, receipt: OrderPaymentReceipt?, showReceiptButton: Boolean): Bundle {
        val args = Bundle()
        args.putSerializable(EXTRA_HISTORY_ITEM, historyItem)
        // A null receipt is still stored, so the key exists and extraction returns null for it.
        args.putSerializable(EXTRA_ORDER_PAYMENT_RECEIPT, receipt)
        args.putBoolean(EXTRA_SHOW_RECEIPT_BUTTON, showReceiptButton)
        return args
    }

    fun extractHistoryItem(bundle: Bundle): OrderHistoryItem? {
        var historyItem: OrderHistoryItem? = null
        if (bundle.containsKey(EXTRA_HISTORY_ITEM)) {
            // The cast is to a non-null type, so a key that holds null throws instead of returning
            // null.
            historyItem = bundle.getSerializable(EXTRA_HISTORY_ITEM) as OrderHistoryItem
        }
        return historyItem
    }

    fun extractOrderPaymentReceipt(bundle: Bundle): OrderPaymentReceipt? {
        var historyItem: OrderPaymentReceipt? = null
        if (bundle.containsKey(EXTRA_ORDER_PAYMENT_RECEIPT)) {
            // The nullable cast lets a stored null receipt come back as null.
            historyItem = bundle.getSerializable(EXTRA_ORDER_PAYMENT_RECEIPT) as OrderPaymentReceipt?
        }
        return historyItem
    }

    fun extractReceiptButtonFlag(bundle: Bundle): Boolean {
        // A missing key reads as false.
        return bundle.getBoolean(EXTRA_SHOW_RECEIPT_BUTTON)
    }
}
