/*
 * Helpers for payment screens: they pick an icon for each payment category, narrow payment methods
 * down to those a client may still add, and format card-style captions.
 */
package no.evralia.cardboard.main.payment

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

import no.evralia.cardboard.main.payment.PaymentOptionCategory.BUSINESS
import no.evralia.cardboard.main.payment.PaymentOptionCategory.INVOICE
import no.evralia.cardboard.main.payment.PaymentOptionCategory.OTHER
import no.evralia.cardboard.main.payment.PaymentOptionCategory.PAYMENT_CARD
import no.evralia.cardboard.main.payment.PaymentOptionCategory.VIPPS
import no.evralia.parko.fredrikstad.R

object PaymentUtils {

    /**
     * Only these two categories count as client configurable.
     */
    private val clientConfigurableMethodCategories = listOf(PAYMENT_CARD,
                                                            INVOICE)

    @JvmStatic
    fun getPaymentMethodIcon(context: Context, category: PaymentOptionCategory?): Drawable? {
        return when (category) {
            // A missing category uses the same icon as OTHER.
            OTHER, null -> ContextCompat.getDrawable(context, R.drawable.ic_payment_other_brand)
            PAYMENT_CARD -> ContextCompat.getDrawable(context, R.drawable.ic_payment_private_brand)
            BUSINESS -> ContextCompat.getDrawable(context, R.drawable.ic_payment_buisness)
            INVOICE -> ContextCompat.getDrawable(context, R.drawable.ic_payment_invoice)
            VIPPS -> ContextCompat.getDrawable(context, R.drawable.ic_vipps)
        }
    }

    @JvmStatic
    fun getAllClientConfigurableMethods(allPaymentMethods: List<PaymentMethod>): List<PaymentMethod> =
            allPaymentMethods.filter { clientConfigurableMethodCategories.contains(it.category) }

    @JvmStatic
    fun getAccessiblePaymentMethods(allPaymentMethods: List<PaymentMethod>,
                                    registeredPaymentOptions: List<PaymentOption>): List<PaymentMethod> =
            getAllClientConfigurableMethods(allPaymentMethods)
                    .filter { paymentMethod ->
                        !paymentMethod.hasRegisteredOption(registeredPaymentOptions) || paymentMethod.allowMultiple
                    }

    @JvmStatic
    fun hasAccessiblePaymentMethods(allPaymentMethods: List<PaymentMethod>, registeredPaymentOptions: List<PaymentOption>): Boolean =
            getAccessiblePaymentMethods(allPaymentMethods, registeredPaymentOptions).isNotEmpty()

    /**
     * Matches by category only, so any registered option of that category counts.
     */
    fun PaymentMethod.hasRegisteredOption(registeredPaymentOptions: List<PaymentOption>): Boolean =
            registeredPaymentOptions.any {
                it.category == this.category
            }

    fun formatCaptionText(caption: String): String {
        // For example, 1234********5678 becomes 1234 **** **** 5678, while text with letters or
        // spaces, such as Visa 1234, is returned unchanged.
        if (isDigitsAndStarsOnly(caption)) {
            return caption.chunked(4).joinToString(" ")
        }

        return caption
    }

    fun isDigitsAndStarsOnly(caption: String): Boolean {
        return caption.all { it.isDigit() || it == '*' }
    }
}
