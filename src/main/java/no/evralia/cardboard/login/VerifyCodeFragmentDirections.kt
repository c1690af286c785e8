/*
 * Builds the navigation request that goes from the verify-code screen back to the code-request
 * screen. It carries an optional phone number in a Bundle, and callers obtain it only through the
 * companion factory.
 */
package no.evralia.cardboard.login

import android.os.Bundle
import androidx.navigation.NavDirections
import no.evralia.parko.fredrikstad.R

class VerifyCodeFragmentDirections private constructor() {
  private data class ActionVerifyCodeFragmentToRequestCodeFragment(
    val phoneNumber: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_VerifyCodeFragment_to_RequestCodeFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // A null phoneNumber is still stored under the key, as a null value.
        result.putString("phoneNumber", this.phoneNumber)
        return result
    }
  }

  companion object {
    fun actionVerifyCodeFragmentToRequestCodeFragment(phoneNumber: String?): NavDirections =
        ActionVerifyCodeFragmentToRequestCodeFragment(phoneNumber)
  }
}
