/*
 * Reads and updates the user's profile on the server as lists of InputFieldDefinition. Each public
 * method builds a request for the same /user/profile path through RequestFactory, using GET to
 * read and POST to write. It then runs the request on one shared RequestExecutor and converts
 * fields with InputFieldMarshaller in the matching direction. The executor is created from the
 * context the first time it is used.
 */
package no.evralia.cardboard.profile

import android.content.Context
import com.tortevio.aquarius_http.RequestExecutor
import com.tortevio.aquarius_http.request.Request
import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.input.field.InputFieldMarshaller
import no.evralia.cardboard.transport.TUserProfileResponse
import no.evralia.cardboard.transport.TUserProfileUpdateRequest
import no.evralia.columbia.transport.TBaseResponse

class ProfileRequests(private val context: Context) {
    private val requestExecutor: RequestExecutor by lazy { RequestExecutorFactory.create(context) }

    /**
     * @param profileFieldDefinitions input fields to submit to server
     */
    fun executeUpdateRequest(profileFieldDefinitions: List<InputFieldDefinition>) {
        val request = createPostRequest(profileFieldDefinitions)
        // The returned TBaseResponse is not inspected or passed back to the caller.
        requestExecutor.execute(request, TBaseResponse::class.java)
    }

    /**
     * @return input fields to be presented in UI
     */
    fun executeGetProfileRequest(): List<InputFieldDefinition> {
        val request = createGetRequest()
        // execute returns the response directly, so this waits for the result. The result is then
        // cast to TUserProfileResponse so its fields can be mapped back into definitions for the
        // UI.
        val response = requestExecutor.execute(request, TUserProfileResponse::class.java) as TUserProfileResponse
        return InputFieldMarshaller.toInputDefinitions(response.fields)
    }

    /**
     * @param inputDefinitions input fields to submit to server
     */
    private fun createPostRequest(inputDefinitions: List<InputFieldDefinition>): Request {
        val update = TUserProfileUpdateRequest()
        // The UI definitions are converted to transport form fields and sent as the body of the
        // POST.
        update.fields = InputFieldMarshaller.toTransportFormFields(inputDefinitions)
        return RequestFactory.createPostRequest(PATH_PROFILE, update)
    }

    private fun createGetRequest(): Request {
        return RequestFactory.createGetRequest(PATH_PROFILE)
    }

    companion object {
        private const val PATH_PROFILE = "/user/profile"
    }

}
