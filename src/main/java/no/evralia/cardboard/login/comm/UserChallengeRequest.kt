/*
 * Fetches a user challenge with a GET request to client/challenge. LoginFacade reads the URL from
 * the response, but only when the result code is SUCCESS.
 */
package no.evralia.cardboard.login.comm

import android.content.Context
import com.tortevio.aquarius_http.RequestExecutor
import com.tortevio.aquarius_http.request.Request
import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.transport.TUserChallengeResponse

class UserChallengeRequest(context: Context) {
    private val requestExecutor: RequestExecutor = RequestExecutorFactory.create(context)

    fun execute(): TUserChallengeResponse {
        val request = createGetRequest()
        // The "as" cast throws ClassCastException if the executor returns another type.
        return requestExecutor.execute(request, TUserChallengeResponse::class.java) as TUserChallengeResponse
    }

    private fun createGetRequest(): Request {
        return RequestFactory.createGetRequest(PATH)
    }

    companion object {
        private const val PATH = "client/challenge"
    }
}
