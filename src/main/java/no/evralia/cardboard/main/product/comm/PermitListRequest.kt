/*
 * Fetches the permit list by posting to a configured path, with a check that tells whether that
 * path is usable.
 */
package no.evralia.cardboard.main.product.comm

import android.content.Context

import com.tortevio.aquarius_http.RequestExecutor
import com.tortevio.aquarius_http.exception.RequestExecutorException

import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.transport.TPermitListResponse

class PermitListRequest(private val requestExecutor: RequestExecutor, private val path: String?) {

    constructor(context: Context, pathToMyPermits: String) : this(
        RequestExecutorFactory.create(
            context
        ), pathToMyPermits
    )

    /**
     * Returns false for a null or empty path; fetchPermits does not make this check itself.
     */
    fun hasValidPath(): Boolean {
        return !(path == null || path.isEmpty())
    }

    @Throws(RequestExecutorException::class)
    fun fetchPermits(): TPermitListResponse {
        // The POST carries an empty string as its body.
        val request = RequestFactory.createPostRequest(path, "")
        return requestExecutor.execute(request, TPermitListResponse::class.java) as TPermitListResponse
    }
}
