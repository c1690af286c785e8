/*
 * Asks the server to make one payment option the default by posting its referenceId to
 * "/pay/setdefault", and returns the TPaymentOptionsResponse. PaymentOptionsFacade converts the
 * option list in that response and caches it.
 */
package no.evralia.cardboard.main.payment.comm

import com.tortevio.aquarius_http.RequestExecutor
import com.tortevio.aquarius_http.request.Request
import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.transport.TPaymentOptionsResponse
import no.evralia.cardboard.transport.TSetDefaultPaymentOptionRequest

class UpdateDefaultPaymentOptionRequest
constructor(private val requestExecutor: RequestExecutor) {

    // Runs on the caller's thread. Any executor exception propagates to the caller, and the cast
    // assumes the requested class is returned.
    fun updateDefault(referenceId: String): TPaymentOptionsResponse =
            requestExecutor.execute(createUpdateDefaultRequest(referenceId), TPaymentOptionsResponse::class.java) as TPaymentOptionsResponse

    private fun createUpdateDefaultRequest(referenceId: String): Request =
            RequestFactory.createPostRequest("/pay/setdefault", createTransportRequest(referenceId))

    private fun createTransportRequest(referenceId: String): TSetDefaultPaymentOptionRequest =
            TSetDefaultPaymentOptionRequest().apply { this.referenceId = referenceId}

    companion object {}

}
