/*
 * Keeps the time an analytics session started as milliseconds since the epoch, in a private
 * SharedPreferences file. The value can be written, read back or wiped.
 */
package no.evralia.cardboard.firebaseanalytics

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import java.util.Date

class AnalyticsTimestampStore(context: Context) {

    companion object {
        private const val KEY_TIMESTAMP_SESSION_START = "KEY_TIMESTAMP_SESSION_START"
    }

    private val sharedPrefs: SharedPreferences

    init {
        sharedPrefs = context.getSharedPreferences("AnalyticsTimestampStore", Context.MODE_PRIVATE)
    }

    fun setSessionStartedNow() {
        sharedPrefs.edit {
            // Date().time gives the current time in milliseconds since the epoch; edit { } without
            // commit = true saves it asynchronously with apply().
            val timeNow: Long = Date().time
            putLong(KEY_TIMESTAMP_SESSION_START, timeNow)
        }
    }

    fun getSessionStartedTimestamp(): Long {
        // Returns 0 when no start was ever saved or after clear(), so 0 means no session.
        return sharedPrefs.getLong(KEY_TIMESTAMP_SESSION_START, 0L)
    }

    fun clear() {
        sharedPrefs.edit {
            // Removes every key in this preferences file, not only the session timestamp.
            clear()
        }
    }
}
