/*
 * States the add-payment screen moves through, from loading and redirect to a loaded page, ending
 * in Error or Success.
 */
package no.evralia.cardboard.main.payment.add

import no.evralia.cardboard.main.payment.PaymentOption

sealed class AddPaymentOptionState {
    object Loading : AddPaymentOptionState()
    data class Error(val exception: Exception) : AddPaymentOptionState()
    data class FetchedRedirectUri(val url: String) : AddPaymentOptionState()
    object WebPageLoaded : AddPaymentOptionState()
    data class Success(val paymentOption: PaymentOption) : AddPaymentOptionState()
}
