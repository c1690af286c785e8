/*
 * Sends a single payment-option note change as a POST to "/pay/label" through the injected
 * RequestExecutor, and returns the reply as a TPaymentOptionsResponse.
 */
package no.evralia.cardboard.main.payment.comm

import com.tortevio.aquarius_http.RequestExecutor
import com.tortevio.aquarius_http.request.Request
import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.transport.TPaymentOptionNoteRequest
import no.evralia.cardboard.transport.TPaymentOptionsResponse

class PaymentOptionUserNoteRequest constructor(private val requestExecutor: RequestExecutor) {

    /**
     * The cast assumes execute returns an instance of the requested class. The facade calls this
     * once per changed note and keeps only the last reply's option list.
     */
    fun updateUserNote(transport: TPaymentOptionNoteRequest): TPaymentOptionsResponse =
            requestExecutor.execute(createUpdateDefaultRequest(transport), TPaymentOptionsResponse::class.java) as TPaymentOptionsResponse

    private fun createUpdateDefaultRequest(request: TPaymentOptionNoteRequest): Request =
            RequestFactory.createPostRequest("/pay/label", request)

    companion object {

    }

}
