/*
 * Fetches the dialog message for one permit with a GET request and converts it to a
 * PermitDialogMessage, raising ServiceErrorException on failure.
 */
package no.evralia.cardboard.main.product.comm

import com.tortevio.aquarius_http.RequestExecutor
import com.tortevio.aquarius_http.exception.ServiceErrorException

import no.evralia.cardboard.comm.DataWrapper
import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.main.product.permit.PermitDialogMessage
import no.evralia.cardboard.transport.TDialogMessageResponse

class FetchRealtimeDialogRequest(private val requestExecutor: RequestExecutor, private val pathToRealtimeDialog: String) {

    @Throws(ServiceErrorException::class)
    fun fetchDialog(permitId: String): PermitDialogMessage {
        val request = RequestFactory.createGetRequest(pathToRealtimeDialog)
        // The permit is identified by the permitId request parameter rather than by the path.
        request.addParam("permitId", permitId)

        val response = requestExecutor.execute(request, TDialogMessageResponse::class.java) as TDialogMessageResponse
        if (with(DataWrapper) { response.isSuccess() }) {

            // A successful response whose message converts to null is still treated as an error,
            // so on success callers get a non-null message or an exception.
            return PermitShopMarshaller.toPermitDialogMessage(response.dialogMessage)
                ?: throw ServiceErrorException("dialogMessage is null, should not happen")
        }
        throw ServiceErrorException(response.errorMessage)
    }
}
