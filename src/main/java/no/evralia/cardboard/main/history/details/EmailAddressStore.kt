/*
 * Keeps a single email address in a private SharedPreferences file. It reads back as null until an
 * address has been set.
 */
package no.evralia.cardboard.main.history.details

import android.content.Context
import android.content.SharedPreferences

class EmailAddressStore(context: Context) {
    private val sharedPrefs: SharedPreferences = context.getSharedPreferences(EMAIL_ADDRESS_STORE_KEY, Context.MODE_PRIVATE)

    fun getEmailAddress(): String? {
        return sharedPrefs.getString(EmailAddressStore.EMAIL_KEY, null)
    }

    fun setEmailAddress(address: String?) {
        // apply() writes in the background. Passing null removes the stored key.
        sharedPrefs.edit().putString(EMAIL_KEY, address).apply()
    }

    companion object {
        const val EMAIL_ADDRESS_STORE_KEY = "EmailAdressStore"
        const val EMAIL_KEY = "EMAIL_KEY"
    }
}
