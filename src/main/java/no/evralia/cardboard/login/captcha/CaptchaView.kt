package no.evralia.cardboard.login.captcha

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebViewClient
import android.widget.FrameLayout
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import no.evralia.cardboard.databinding.ViewCaptchaBinding
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.login.UserChallengeResponse
import kotlin.coroutines.resume

/**
 * Captcha step of the login (layout view_captcha): a WebView that loads the challenge page and
 * waits until the page posts its outcome through the JavaScript bridge CaptchaMsgHandler. The view
 * is shown only while a challenge is running.
 */
class CaptchaView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    i: Int = 0
) : FrameLayout(context, attributeSet, i) {
    private val binding: ViewCaptchaBinding =
        ViewCaptchaBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Both bridge results and cancellation are moved to this handler, so pendingChallenge is only
     * touched on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The challenge waiting for the page's answer; null when none is running.
     */
    private var pendingChallenge: CancellableContinuation<String?>? = null

    /**
     * A token ends the challenge with that token; any error ends it without one.
     */
    private val captchaCallback = object : CaptchaCallback {
        override fun onSuccess(result: CaptchaResult.Success) {
            finishChallenge(result.challengeResponse)
        }

        override fun onError(result: CaptchaResult.Error) {
            finishChallenge(null)
        }
    }

    init {
        visibility = GONE
        // The challenge page runs script and reports back through the bridge, so JavaScript must
        // be enabled.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps the page's navigation inside this WebView instead of handing
        // URLs to another app.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.addJavascriptInterface(CaptchaMsgHandler { result ->
            // The page calls the bridge on a background thread; the result is handled on the main
            // thread, where the view and the waiting coroutine live.
            mainHandler.post { onCaptchaResult(result) }
        }, JS_INTERFACE_NAME)
    }

    /**
     * Loads the challenge page and suspends until the page reports a result. Returns the captcha
     * token to send with the code request, or null when the page reported an error or sent no
     * token. Cancelling the caller stops the challenge and hides the view.
     */
    suspend fun performChallenge(challenge: UserChallengeResponse): String? =
        suspendCancellableCoroutine { continuation ->
            pendingChallenge = continuation
            // Cancellation may be signalled on any thread, hence the post. The identity check
            // skips the stop when this challenge already finished or another one replaced it.
            continuation.invokeOnCancellation {
                mainHandler.post {
                    if (pendingChallenge === continuation) {
                        stopChallenge()
                    }
                }
            }
            // Shown before loading so the page is visible while it runs.
            visibility = VISIBLE
            binding.webView.loadUrl(challenge)
        }

    /**
     * Results that arrive while no challenge is running are dropped.
     */
    private fun onCaptchaResult(result: CaptchaResult) {
        // Drops results that arrive after the challenge ended, e.g. a second message from the page
        // or one after cancellation.
        if (pendingChallenge == null) {
            return
        }
        FbAnalytics.logCaptchaEvent(context, result)
        when (result) {
            is CaptchaResult.Success -> captchaCallback.onSuccess(result)
            is CaptchaResult.Error -> captchaCallback.onError(result)
        }
    }

    private fun finishChallenge(token: String?) {
        val continuation = pendingChallenge ?: return
        // pendingChallenge is cleared before resuming, so a second result is dropped and resume is
        // never called twice on one continuation.
        stopChallenge()
        continuation.resume(token)
    }

    private fun stopChallenge() {
        pendingChallenge = null
        binding.webView.stopLoading()
        visibility = GONE
    }

    companion object {
        /**
         * Name of the bridge object in the page's JavaScript: the page calls
         * `Android.receiveMessage(json)`.
         */
        const val JS_INTERFACE_NAME = "Android"
    }
}
