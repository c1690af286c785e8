/*
 * Registers and unregisters this device's Firebase messaging token with the backend. registerToken
 * fetches the token only when a user id is stored, then sends it through PushRegisterRequest.
 * unregister goes through PushUnregisterRequest. Both network calls use one helper that runs them
 * on the IO dispatcher and keeps a single job, so starting a new call cancels one still running.
 * Failures are recorded to Crashlytics instead of being thrown.
 */
package no.evralia.cardboard.push.register

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.evralia.cardboard.login.account.AccountPersistor

class PushFacade(context: Context, pushData: PushData) {
    /**
     * This holds the most recent request job and is replaced on every call to
     * doNetworkRequestInIoContext.
     */
    private var networkJob: Job? = null
    private val accountPersistor by lazy { AccountPersistor(context) }
    private val registerRequest by lazy { PushRegisterRequest(context, pushData) }
    private val unregisterRequest by lazy { PushUnregisterRequest(context, pushData) }

    fun registerToken() {
        // Without a stored user id, no token is fetched or sent.
        if (accountPersistor.getUserId() != null) {
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val fcmToken = task.result
                        sendPushTokenToApi(fcmToken)
                    } else {
                        task.exception?.let { FirebaseCrashlytics.getInstance().recordException(it) }
                    }
                }
        }
    }

    private fun sendPushTokenToApi(fcmToken: String) {
        doNetworkRequestInIoContext({
            try {
                registerRequest.register(fcmToken)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        })
    }

    fun unregister(onCompletion: () -> Unit) {
        doNetworkRequestInIoContext({
            try {
                unregisterRequest.unregister()
            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }, onCompletion)
    }

    private fun doNetworkRequestInIoContext(block: () -> Unit, onCompletion: (() -> Unit)? = null) {

        networkJob?.cancel()

        val job = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                block()
            }
        }

        // onCompletion runs whether the job completes, fails or is cancelled. So unregister's
        // callback still fires if a later request cancels that job.
        job.invokeOnCompletion {
            onCompletion?.invoke()
        }
        networkJob = job
    }
}
