/*
 * Turns messages posted by the captcha web page into CaptchaResult values passed to the callback.
 * A null message gives NullMsg. Other text is parsed as JSON and its event field picks the result.
 * Text that fails to parse is matched against fixed error phrases, falling back to Unknown with
 * the exception.
 */
package no.evralia.cardboard.login.captcha

import android.webkit.JavascriptInterface
import com.google.gson.Gson

internal class CaptchaMsgHandler(private val onMessageReceived: (CaptchaResult) -> Unit = {}) {

    private val jsonConverter = Gson()

    /** JavaScript bridge called by the captcha page with a JSON event or a plain error message. */
    @JavascriptInterface
    fun receiveMessage(captchaMessage: String?) {
        if (captchaMessage == null) {
            onMessageReceived(CaptchaResult.Error.NullMsg)
            return
        }
        try {
            val json = jsonConverter.fromJson(captchaMessage, TCaptchaMessageResponse::class.java)
            // An event outside these four, including a null event, matches no branch, so the
            // callback is not called at all.
            when (json.event) {
                "complete" -> onMessageReceived(CaptchaResult.Success(json.token))
                "fail" -> onMessageReceived(CaptchaResult.Error.Network)
                "interactiveTimeout" -> onMessageReceived(CaptchaResult.Error.Timeout)
                "tokenExpired" -> onMessageReceived(CaptchaResult.Error.ExpiredToken)
            }
        } catch (e: Exception) {
            // Reached when parsing throws, for example when the page sends a plain phrase such as
            // "Time-out" rather than JSON.
            when (captchaMessage) {
                "Time-out" -> onMessageReceived(CaptchaResult.Error.Timeout)
                "Network error" -> onMessageReceived(CaptchaResult.Error.Network)
                "Expired token" -> onMessageReceived(CaptchaResult.Error.ExpiredToken)
                else -> onMessageReceived(CaptchaResult.Error.Unknown(e))
            }
        }
    }

}
