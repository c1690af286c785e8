/*
 * Fetches a permit page by path with a GET request built by RequestFactory, runs it through the
 * request executor, and hands the typed response to PermitPageMarshaller.
 */
package no.evralia.cardboard.permit.comm

import android.content.Context
import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.permit.domain.PermitPage
import no.evralia.cardboard.transport.TPermitPageResponse

class PermitPageRequest(context: Context) {

    /**
     * The executor is created on the first load rather than at construction, and the captured
     * context is used only then.
     */
    private val requestExecutor by lazy {
        RequestExecutorFactory.create(context)
    }

    fun loadPermitPage(path: String): PermitPage? {

        val request = RequestFactory.createGetRequest(path)

        // A null result from the executor passes through to the marshaller and comes back as a
        // null page.
        val response = requestExecutor.execute(request, TPermitPageResponse::class.java) as TPermitPageResponse?

        return PermitPageMarshaller.toDomain(response)
    }

}
