/*
 * Stores one payment option reference id in a private SharedPreferences file, so it survives app
 * restarts; each set replaces the earlier value and get returns null until a value has been
 * stored.
 */
package no.evralia.cardboard.main.product.summary.data

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Keeps track of the last payment option the user selected during an order.
 */
class LastUsedPaymentOptionStore(context: Context) {

    private val sharedPrefs: SharedPreferences = context.getSharedPreferences("LastUsedPaymentOptionStore", Context.MODE_PRIVATE)


    fun setLastUsedPaymentOption(referenceId: String) {
        // The androidx edit extension applies changes asynchronously by default, so the write
        // reaches memory at once but may reach disk later.
        sharedPrefs.edit {
            putString(KEY_REFERENCE_ID, referenceId)
        }
    }

    fun getLastUsedPaymentOptionReferenceId(): String? {
        return sharedPrefs.getString(KEY_REFERENCE_ID, null)
    }

    companion object {
        private const val KEY_REFERENCE_ID = "KEY_REFERENCE_ID"
    }

}
