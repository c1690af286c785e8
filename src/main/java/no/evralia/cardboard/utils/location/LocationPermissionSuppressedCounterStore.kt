/*
 * Keeps in private shared preferences whether location permission prompts are suppressed, and how
 * many increments have happened since. setPermissionChecksSuppressed turns suppression on and
 * resets the count to 0. Each increment adds one, and the eleventh resets the count and turns
 * suppression off.
 */
package no.evralia.cardboard.utils.location

import android.content.Context

class LocationPermissionSuppressedCounterStore(context: Context) {
  private val sharedPrefs = context.getSharedPreferences("LocationPermissionSuppressedCounterStore", Context.MODE_PRIVATE)

  fun incrementNumberOfTimesPermissionCheckHasBeenSuppressed() = getCount().let {
    val currentCount = it + 1
    // Example: after suppression the stored count goes 1 to 10. The next call writes 0 and clears
    // the flag instead of storing 11.
    if (currentCount == 11) {
      sharedPrefs.edit().apply {
        putInt(KEY_NUMBER_OF_TIMES_PERMISSION_CHECK_HAS_BEEN_SUPPRESSED, 0)
        putBoolean(KEY_SUPPRESS_PERMISSION_CHECK, false)
      }.apply()
    } else {
      sharedPrefs.edit().putInt(KEY_NUMBER_OF_TIMES_PERMISSION_CHECK_HAS_BEEN_SUPPRESSED, currentCount).apply()
    }
  }

  private fun getCount() = sharedPrefs.getInt(KEY_NUMBER_OF_TIMES_PERMISSION_CHECK_HAS_BEEN_SUPPRESSED, 0)

  fun setPermissionChecksSuppressed() = sharedPrefs.edit().apply {
    putInt(KEY_NUMBER_OF_TIMES_PERMISSION_CHECK_HAS_BEEN_SUPPRESSED, 0)
    putBoolean(KEY_SUPPRESS_PERMISSION_CHECK, true)
  }.apply()

  fun suppressPermissionChecks() = sharedPrefs.getBoolean(KEY_SUPPRESS_PERMISSION_CHECK, false)


  companion object {
    private const val KEY_SUPPRESS_PERMISSION_CHECK = "KEY_SUPPRESS_PERMISSION_CHECK"
    private const val KEY_NUMBER_OF_TIMES_PERMISSION_CHECK_HAS_BEEN_SUPPRESSED = "KEY_NUMBER_OF_TIMES_PERMISSION_CHECK_HAS_BEEN_SUPPRESSED"
  }
}
