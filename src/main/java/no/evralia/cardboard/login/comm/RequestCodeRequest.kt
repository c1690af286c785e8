/*
 * Sends the phone number and the captcha challenge token to client/suc-request as a POST request.
 * It returns the server's single-use-code response, cast to that type. LoginFacade reads the
 * response's switchToDemo flag.
 */
package no.evralia.cardboard.login.comm

import android.content.Context
import com.tortevio.aquarius_http.RequestExecutor
import com.tortevio.aquarius_http.request.Request
import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.transport.TMsisdnSingleUseCodeRequest
import no.evralia.cardboard.transport.TMsisdnSingleUseCodeResponse

class RequestCodeRequest(context: Context, private val number: String, private val challengeResponse: String?) {
    private val requestExecutor: RequestExecutor = RequestExecutorFactory.create(context)

    fun execute(): TMsisdnSingleUseCodeResponse {
        val request = createPostRequest(number)
        // The unchecked "as" cast throws ClassCastException if the executor returns another type.
        return requestExecutor.execute(request, TMsisdnSingleUseCodeResponse::class.java) as TMsisdnSingleUseCodeResponse
    }

    private fun createPostRequest(phoneNumber: String): Request {
        val request = TMsisdnSingleUseCodeRequest()
        request.phoneNumber = phoneNumber
        // A null challenge response is set as is.
        request.challengeToken = challengeResponse
        return RequestFactory.createPostRequest(PATH, request)
    }

    companion object {
        private const val PATH = "client/suc-request"
    }
}
