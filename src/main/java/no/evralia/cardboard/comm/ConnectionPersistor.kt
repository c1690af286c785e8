/*
 * Stores an overridable service base URL in private shared preferences, and reads fall back to a
 * built-in default when none is saved.
 */
package no.evralia.cardboard.comm

import android.content.Context

class ConnectionPersistor(context: Context) {
  private val sharedPrefs =
    context.getSharedPreferences("ConnectionPersistor", Context.MODE_PRIVATE)

  fun updateBaseUrl(url: String) {
    with(sharedPrefs.edit()) {
      putString(KEY_BASE_URL, url)
      apply()
    }
  }

  val baseUrl: String
    get() = sharedPrefs.getString(KEY_BASE_URL, DEFAULT_BASE_URL) ?: DEFAULT_BASE_URL

  fun resetBaseUrl() {
    with(sharedPrefs.edit()) {
      // Clearing the whole preference file removes the saved URL, so baseUrl returns the default
      // again.
      clear()
      apply()
    }
  }

  companion object {
    private const val KEY_BASE_URL = "KEY_BASE_URL"
    private const val DEFAULT_BASE_URL = "https://api.service.example"
  }
}
