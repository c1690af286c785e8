/*
 * Holds the optional phone-number navigation argument and rebuilds it from a Bundle, yielding null
 * when the key is missing.
 */
package no.evralia.cardboard.login

import android.os.Bundle
import androidx.navigation.NavArgs

data class RequestCodeFragmentArgs(
    val phoneNumber : String? = null ) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RequestCodeFragmentArgs {
            bundle.classLoader = RequestCodeFragmentArgs::class.java.classLoader
            val __phoneNumber : String?
            if (bundle.containsKey("phoneNumber")) {
                __phoneNumber = bundle.getString("phoneNumber")
            } else {
                __phoneNumber = null
            }
            return RequestCodeFragmentArgs(__phoneNumber)
        }
    }
}
