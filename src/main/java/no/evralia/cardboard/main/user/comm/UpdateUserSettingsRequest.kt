/*
 * Sends the user's settings to the server as a POST to the profile settings path. It returns the
 * base response, whose result code the caller checks. update wraps a transport object in a Request
 * from RequestFactory and hands it to the executor, which is created from the context when the
 * object is built.
 */
package no.evralia.cardboard.main.user.comm

import android.content.Context
import com.tortevio.aquarius_http.RequestExecutor
import com.tortevio.aquarius_http.request.Request
import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.main.user.domain.UserSettings
import no.evralia.cardboard.transport.TUserProfileSettingsUpdateRequest
import no.evralia.cardboard.transport.TUserSettings
import no.evralia.columbia.transport.TBaseResponse

class UpdateUserSettingsRequest(context: Context) {

    private val path = "/user/profile/settings"
    private val requestExecutor: RequestExecutor = RequestExecutorFactory.create(context)

    fun update(userSettings: UserSettings): TBaseResponse {
        val request = createUpdateRequest(userSettings)
        // The cast throws if the executor returns null or an object of another type.
        return requestExecutor.execute(request, TBaseResponse::class.java) as TBaseResponse
    }

    private fun createUpdateRequest(settings: UserSettings): Request = RequestFactory.createPostRequest(path, createTransportRequest(settings))

    /**
     * Both fields are copied as they are, nulls included, into a TUserSettings placed under
     * userProfile.
     */
    private fun createTransportRequest(settings: UserSettings): TUserProfileSettingsUpdateRequest {
        val request = TUserProfileSettingsUpdateRequest()
        val userSettings = TUserSettings()
        userSettings.receiptEmail = settings.receiptEmail
        userSettings.purchaseReceiptEnabled = settings.purchaseReceiptEnabled
        request.userProfile = userSettings
        return request
    }
}
