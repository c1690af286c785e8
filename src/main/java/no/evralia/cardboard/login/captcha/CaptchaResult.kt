/*
 * Outcome of a captcha attempt: success with a possibly null response token, or one of several
 * error kinds.
 */
package no.evralia.cardboard.login.captcha

sealed class CaptchaResult {
    class Success(val challengeResponse: String?) : CaptchaResult()
    sealed class Error(private val msg: String) : CaptchaResult() {
        object NullMsg : Error("NullMsg")
        object Timeout : Error("Timeout")
        object Network : Error("NetworkError")
        object ExpiredToken : Error("ExpiredToken")
        /**
         * Only this error kind carries data, the exception that ended parsing.
         */
        class Unknown(val exception: Exception) : Error("Unknown")
    }
}
