/*
 * Persists the most recently used boat as one nullable string in private shared preferences, read
 * back fresh on every property access.
 */
package no.evralia.cardboard.boat

import android.content.Context

class BoatStore(context: Context) {
  private val sharedPrefs = context.getSharedPreferences(
    "BoatStore", Context.MODE_PRIVATE
  )

  var lastUsedBoat: String?
    get() = sharedPrefs.getString(LAST_USED_BOAT_KEY, null)
    set(value) {
      with(sharedPrefs.edit()) {
        putString(LAST_USED_BOAT_KEY, value)
        apply()
      }
    }

  companion object {
    private const val LAST_USED_BOAT_KEY = "LAST_USED_BOAT_KEY"
  }
}
