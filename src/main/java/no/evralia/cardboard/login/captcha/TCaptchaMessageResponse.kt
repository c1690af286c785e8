/*
 * Gson target for a captcha page message; callers read only event and token.
 */
package no.evralia.cardboard.login.captcha

internal data class TCaptchaMessageResponse constructor(
    private val source: String? = null,
    private val widgetId: String? = null,
    val event: String? = null,
    val token: String? = null,
)
