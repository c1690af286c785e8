/*
 * Fetches the user's settings with a GET on the same path the update request posts to. It returns
 * the raw transport response for UserSettingsFacade to map. Each instance builds its own executor
 * from the context.
 */
package no.evralia.cardboard.main.user.comm

import android.content.Context
import com.tortevio.aquarius_http.RequestExecutor
import com.tortevio.aquarius_http.request.Request
import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.transport.TUserSettingsResponse

class UserSettingsRequest(context: Context) {

    private val path = "/user/profile/settings"
    private val requestExecutor: RequestExecutor = RequestExecutorFactory.create(context)

    fun fetchUserSettings(): TUserSettingsResponse {
        val request = createUserSettingsRequest()
        // The cast throws if the executor returns null or an object of another type.
        return requestExecutor.execute(request, TUserSettingsResponse::class.java) as TUserSettingsResponse
    }

    private fun createUserSettingsRequest(): Request = RequestFactory.createGetRequest(path)
}
