/*
 * Supplies the HTTP client's connection settings: the host from ConnectionPersistor, a fixed
 * agent, log tag and timeouts, and headers built from the device locale and any stored account
 * token.
 */
package no.evralia.cardboard.comm

import android.content.Context

import com.tortevio.aquarius_http.config.HttpConnectionConfig

import java.util.HashMap
import java.util.Locale

import no.evralia.cardboard.login.account.AccountPersistor

class ParkoConnectionConfig(context: Context) : HttpConnectionConfig {
  private val accountPersistor = AccountPersistor(context)
  private val connectionPersistor = ConnectionPersistor(context)

  /**
   * Persists the demo URL, so getHost returns it on later calls until the base URL is changed or
   * reset.
   */
  fun useDemoBaseUrl() {
    connectionPersistor.updateBaseUrl("https://demo.service.example")
  }

  override fun getUserAgent(): String = "Android/Cardboard(fredrikstad-4.11.6)/1.3.39"

  override fun getLogTag(): String = "Parko"

  override fun getContentType(): String = "application/json; charset=utf-8"

  /**
   * A new map is built on each call, so locale and token changes apply to the next request.
   */
  override fun getDefaultHeaders(): MutableMap<String, String> {
    val map = HashMap<String, String>()
    map["Content-Type"] = "application/json;charset=UTF-8"
    map["X-PartnerId"] = "fredrikstad"
    addLocaleHeader(map)
    addTokenHeader(map)

    return map
  }

  private fun addLocaleHeader(map: MutableMap<String, String>) {
    map["X-GLTLocale"] = buildLocale()
  }

  /**
   * For a default locale of English in the United States this yields en_US_fredrikstad.
   */
  private fun buildLocale(): String =
    with(Locale.getDefault()) {
      "${language}_${country}_fredrikstad"
    }

  private fun addTokenHeader(map: MutableMap<String, String>) {
    if (accountPersistor.hasToken()) {
      val token = accountPersistor.token
      map["X-Token"] = token
    }
  }

  override fun getHost(): String = connectionPersistor.baseUrl

  override fun getConnectTimeout() = 10

  override fun getConnectionResponseTimeout(): Int = 30
}
