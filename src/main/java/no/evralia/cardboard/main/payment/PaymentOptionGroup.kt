/*
 * Converts a transport payment option group into the serializable domain form. Its category goes
 * through the marshaller and each of its options goes through the options facade.
 */
package no.evralia.cardboard.main.payment

import java.io.Serializable

import no.evralia.cardboard.login.services.marshaller.ParkingServiceMarshaller
import no.evralia.cardboard.main.payment.comm.PaymentOptionsFacade
import no.evralia.cardboard.transport.TPaymentOptionGroup

data class PaymentOptionGroup(val category: PaymentOptionCategory?, val caption: String, val paymentOption: List<PaymentOption>) : Serializable {

    companion object {
        fun TPaymentOptionGroup.toDomain(): PaymentOptionGroup {
            val category = ParkingServiceMarshaller.toPaymentOptionCategory(this.category)
            val caption = this.caption
            val options: MutableList<PaymentOption> = ArrayList()
            // Options keep the transport order, with one domain option for each transport option.
            for (paymentOption in this.paymentOptions) {
                options.add(PaymentOptionsFacade.toPaymentOption(paymentOption))
            }
            return PaymentOptionGroup(category, caption, options)
        }
    }
}
