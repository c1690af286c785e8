/*
 * Records in private shared preferences when products were last fetched, and reports whether more
 * than five minutes have passed since that time.
 */
package no.evralia.cardboard.main.product.permit

import android.content.Context
import androidx.core.content.edit

import java.util.Date

class ProductShopTimestampStore(context: Context) {

    private val sharedPrefs = context.getSharedPreferences("ProductShopTimestampStore", Context.MODE_PRIVATE)

    /**
     * Stores the current wall-clock time in milliseconds, overwriting any earlier value.
     */
    fun setProductsFetchedAtTimestamp() {
        sharedPrefs.edit {
            val millis = Date().time
            putLong(KEY_TIMESTAMP, millis)
        }
    }

    fun fiveMinutesHasPassedSinceLastFetch(): Boolean {
        // With no stored time the default of 0 makes the difference huge, so the first check
        // returns true.
        val timestamp = sharedPrefs.getLong(KEY_TIMESTAMP, 0)
        val now = Date().time
        // five minutes in milliseconds
        return (now - timestamp) > 300000L
    }

    companion object Companion {
        private const val KEY_TIMESTAMP = "KEY_TIMESTAMP"
    }
}
