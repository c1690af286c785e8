/*
 * Drives phone-number login in three calls: get a challenge URL, ask the server to send a code,
 * then verify the code. A successful verification saves the account details through
 * AccountPersistor and stores the client services of the first parking service returned. A code
 * request can switch connectionConfig to the demo base URL. Only requestUserChallenge moves onto
 * the IO dispatcher; the other calls run on the caller's thread.
 */
package no.evralia.cardboard.login.comm

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.evralia.cardboard.comm.ParkoConnectionConfig
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.login.account.AccountDetails
import no.evralia.cardboard.login.account.AccountPersistor
import no.evralia.cardboard.login.services.ParkingService
import no.evralia.cardboard.login.services.client.store.ClientServicesStore
import no.evralia.cardboard.login.services.marshaller.ParkingServiceMarshaller
import no.evralia.cardboard.transport.TClientVerificationResponse
import no.evralia.cardboard.transport.TParkingService
import no.evralia.columbia.transport.TResultCode

class LoginFacade(private val context: Context) {
    private val accountPersistor = AccountPersistor(context)
    private val connectionConfig = ParkoConnectionConfig(context)

    suspend fun requestUserChallenge(): String? = withContext(Dispatchers.IO) {
        val response = UserChallengeRequest(context).execute()
        // Yields the URL only when the result code is SUCCESS, otherwise null.
        response.takeIf { it.resultCode == TResultCode.SUCCESS }?.url
    }

    fun requestValidationCode(phoneNumber: String, challengeResponse: String?) {
        val response = RequestCodeRequest(context, phoneNumber, challengeResponse).execute()
        // When the server sets this flag, the switch is logged to Crashlytics, Logcat and
        // analytics before the base URL is changed.
        if (response.switchToDemo) {
            logSwitchToDemo()
            connectionConfig.useDemoBaseUrl()
        }
    }

    fun verifyValidationCode(phoneNumber: String, code: String): ParkingService? {
        val response = VerifyCodeRequest(context, phoneNumber).execute(code)
        // A null response means verification failed, and nothing is stored.
        if (response != null) {
            storeAccountDetails(response)
            // An empty services array yields null; the account details are already saved, but no
            // client services are stored.
            val service = getFirstAvailableParkingService(response.parkingServices)
            storeServices(context, service)
            return service
        }
        return null
    }

    private fun storeAccountDetails(response: TClientVerificationResponse) {
        val accountDetails = AccountDetails.AccountDetailsBuilder()
            .userId(response.userId)
            .token(response.token)
            .refreshToken(response.refreshToken)
            .activeServiceId(response.activeParkingServiceId)
            .build()

        accountPersistor.save(accountDetails)
    }

    private fun logSwitchToDemo() {
        FirebaseCrashlytics.getInstance().log("Switching to demo base URL")
        Log.w("LoginFacade", "Switching to demo base URL")
        FbAnalytics.logSwitchToDemo(context)
    }

    companion object {
        private fun fromTransport(tParkingServices: Array<TParkingService>): List<ParkingService> {
            return ParkingServiceMarshaller.toDomain(tParkingServices)
        }

        /**
         * JvmStatic lets Java callers use these as static methods.
         */
        @JvmStatic
        fun getFirstAvailableParkingService(tParkingServices: Array<TParkingService>): ParkingService? =
            fromTransport(tParkingServices).firstOrNull()

        @JvmStatic
        fun storeServices(context: Context, service: ParkingService?) {
            if (service != null) {
                storeClientServices(context, service)
            }
        }

        private fun storeClientServices(context: Context, service: ParkingService) {
            ClientServicesStore(context).apply {
                save(service.clientServices)
            }
        }
    }
}
