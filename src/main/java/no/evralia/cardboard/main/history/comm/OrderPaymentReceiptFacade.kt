/*
 * Fetches the payment receipt for one order item and converts the transport response into an
 * OrderPaymentReceipt, parsing the paid-at time with DateParser.
 */
package no.evralia.cardboard.main.history.comm

import android.content.Context
import no.evralia.cardboard.main.history.domain.OrderPaymentReceipt
import no.evralia.cardboard.transport.TOrderPaymentReceiptResponse
import no.evralia.cardboard.utils.date.DateParser

class OrderPaymentReceiptFacade(private val context: Context) {

    fun getOrderPaymentReceipt(itemId: String): OrderPaymentReceipt? {
        // A new request object, and with it a new executor, is built on every call from the stored
        // context.
        val request = OrderPaymentReceiptRequest(context)
        val response = request.execute(itemId)
        return response.toDomain()
    }

    /**
     * Yields null when the response has no receipt. All fields except paidAt are copied without
     * change.
     */
    private fun TOrderPaymentReceiptResponse.toDomain(): OrderPaymentReceipt? {
        return this.receipt?.let { transportReceipt ->
            val itemId = transportReceipt.itemId
            val paymentOptionName = transportReceipt.paymentOptionName
            val paidAt = DateParser.parseDateTime(transportReceipt.paidAt)
            val companyName = transportReceipt.companyName
            val orgNo = transportReceipt.orgNo

            OrderPaymentReceipt(itemId, paymentOptionName, paidAt, companyName, orgNo)
        }
    }
}
