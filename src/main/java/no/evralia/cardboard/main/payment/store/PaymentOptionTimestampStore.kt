/*
 * Stores when payment options were last fetched in private shared preferences and reports whether
 * five minutes have passed since then.
 */
package no.evralia.cardboard.main.payment.store

import android.content.Context
import android.content.SharedPreferences
import java.util.Date

class PaymentOptionTimestampStore(context: Context) {
    private val sharedPrefs: SharedPreferences = context.getSharedPreferences(
        "PaymentOptionTimestampStore", Context.MODE_PRIVATE
    )

    fun setPaymentOptionsFetchedAtTimestamp() {
        val editor = sharedPrefs.edit()
        // The time is stored as wall-clock milliseconds, and apply writes it asynchronously.
        editor.putLong(KEY_TIMESTAMP, Date().time)
        editor.apply()
    }

    // True when more than five minutes have passed since the last fetch
    fun withinFiveMinuteThreshold(): Boolean {
        // The default is 0 when nothing was stored, so the difference is huge and the result is
        // true.
        val timestamp = sharedPrefs.getLong(KEY_TIMESTAMP, 0)
        val now = Date().time
        val diff = now - timestamp
        // For example, a stored value of 1,000,000 and a current time of 1,200,000 give 200,000,
        // which is not above 300,000, so the result is false.
        return diff > FIVE_MINUTES_IN_MILLIS
    }

    companion object {
        private const val KEY_TIMESTAMP = "KEY_TIMESTAMP"
        private const val FIVE_MINUTES_IN_MILLIS = 1000 * 60 * 5
    }
}
