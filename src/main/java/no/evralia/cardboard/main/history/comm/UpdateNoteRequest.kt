/*
 * Sends a user's note for an order item as a POST whose body is a TOrderUserNoteUpdateRequest,
 * then returns the server's TBaseResponse.
 */
package no.evralia.cardboard.main.history.comm

import android.content.Context
import com.tortevio.aquarius_http.RequestExecutor
import com.tortevio.aquarius_http.request.Request
import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.transport.TOrderUserNoteUpdateRequest
import no.evralia.columbia.transport.TBaseResponse

class UpdateNoteRequest(context: Context) {
    companion object {
        /**
         * Relative path passed to RequestFactory for the POST.
         */
        private val PATH = "order/note"
    }

    private val requestExecutor: RequestExecutor = RequestExecutorFactory.create(context)

    fun updateNote(itemId: String, userNote: String): TBaseResponse {
        val request = createUpdateNoteRequest(itemId, userNote)
        // The non-null cast throws if the executor returns null or a different type.
        return requestExecutor.execute(request, TBaseResponse::class.java) as TBaseResponse
    }

    private fun createUpdateNoteRequest(itemId: String, userNote: String): Request {
        val transportRequest = createTransportRequest(itemId, userNote)
        return RequestFactory.createPostRequest(PATH, transportRequest)
    }

    /**
     * Builds the request body holding the item id and the note text, exactly as given.
     */
    private fun createTransportRequest(itemId: String, userNote: String) = TOrderUserNoteUpdateRequest().also {
        it.itemId = itemId
        it.userNote = userNote
    }
}
