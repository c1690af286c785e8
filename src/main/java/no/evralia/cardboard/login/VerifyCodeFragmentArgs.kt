/*
 * Carries the verify screen's phone number through a navigation Bundle. toBundle writes it under
 * the key phoneNumber, and fromBundle reads it back and rejects a bundle that lacks it.
 */
package no.evralia.cardboard.login

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the verify screen: the phone number the code was sent to, put in the
 * bundle under "phoneNumber" by RequestCodeFragmentDirections.
 */
data class VerifyCodeFragmentArgs(
    val phoneNumber: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("phoneNumber", this.phoneNumber)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VerifyCodeFragmentArgs {
            // Points the bundle at this app's class loader before any value is read from it.
            bundle.classLoader = VerifyCodeFragmentArgs::class.java.classLoader
            val __phoneNumber : String?
            if (bundle.containsKey("phoneNumber")) {
                __phoneNumber = bundle.getString("phoneNumber")
                if (__phoneNumber == null) {
                    throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
            }
            return VerifyCodeFragmentArgs(__phoneNumber)
        }
    }
}
