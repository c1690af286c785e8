/*
 * Builds a GET request for the order payment receipt with the item id as a parameter. It runs the
 * request through an executor from RequestExecutorFactory and returns the response typed as
 * TOrderPaymentReceiptResponse.
 */
package no.evralia.cardboard.main.history.comm

import android.content.Context
import com.tortevio.aquarius_http.request.Request
import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.transport.TOrderPaymentReceiptResponse

private typealias Response = TOrderPaymentReceiptResponse

class OrderPaymentReceiptRequest(context: Context) {
    companion object

    /**
     * The executor is created once per instance and reused by every execute call.
     */
    private val requestExecutor = RequestExecutorFactory.create(context)

    fun execute(itemId: String): TOrderPaymentReceiptResponse {
        val request = createRequest(itemId)
        // The non-null cast throws if the executor returns null or an object of another type.
        return requestExecutor.execute(request, Response::class.java) as Response
    }

    private fun createRequest(itemId: String): Request {
        val request = RequestFactory.createGetRequest("/order/payment")
        request.addParam("itemId", itemId)

        return request
    }
}
