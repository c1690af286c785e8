/*
 * Sends the account-deletion POST to the privacy service's path and maps the transport reply to a
 * domain result. The request runs synchronously on the calling thread. Any exception from building
 * or executing it is printed, recorded in Crashlytics and returned as an error value instead of
 * being thrown.
 */
package no.evralia.cardboard.privacy.data

import com.tortevio.aquarius_http.RequestExecutor
import com.google.firebase.crashlytics.FirebaseCrashlytics
import no.evralia.cardboard.comm.DataWrapper
import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.login.services.client.PrivacyService
import no.evralia.cardboard.privacy.data.UserDeleteResponse.Companion.toDomain
import no.evralia.cardboard.transport.TUserDeleteVerifyResponse

class PrivacyFacade(
    val privacyService: PrivacyService,
    private val requestExecutor: RequestExecutor
) {
    /**
     * Returns Success with the mapped title and message, or Error carrying whatever exception was
     * caught.
     */
    fun deleteMe(): DataWrapper<UserDeleteResponse> {
        return try {
            // No body is sent; only the path from privacyService picks the target.
            val request = RequestFactory.createPostRequest(privacyService.pathToDeleteAccount, null)
            val response = requestExecutor.execute(
                request,
                TUserDeleteVerifyResponse::class.java
            ) as TUserDeleteVerifyResponse
            DataWrapper.Success(response.toDomain())
        } catch (exception: Exception) {
            exception.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(exception)
            DataWrapper.Error(exception)
        }
    }
}
