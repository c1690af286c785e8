/*
 * Holds a permit receipt's title and message, converted from the transport receipt.
 */
package no.evralia.cardboard.main.product.permit

import java.io.Serializable

import no.evralia.cardboard.transport.TPermitReceipt

data class PermitReceipt(val receiptTitle : String, val receiptMessage: String) : Serializable {

    companion object {
        /**
         * A null transport receipt yields null instead of a receipt, so callers must handle the
         * missing case.
         */
        fun toDomain(receipt : TPermitReceipt?) : PermitReceipt? {
            return receipt?.let {
                PermitReceipt(receiptTitle =  receipt.title, receiptMessage = receipt.message)
            }
        }
    }
}
