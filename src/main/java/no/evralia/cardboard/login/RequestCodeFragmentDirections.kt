/*
 * Builds the navigation request that moves from the code-request screen to the verify-code screen.
 * It pairs a fixed action id with a Bundle holding the phone number, and callers get it only
 * through the companion factory.
 */
package no.evralia.cardboard.login

import android.os.Bundle
import androidx.navigation.NavDirections
import no.evralia.parko.fredrikstad.R

class RequestCodeFragmentDirections private constructor() {
  private data class ActionRequestCodeFragmentToVerifyCodeFragment(
    val phoneNumber: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_RequestCodeFragment_to_VerifyCodeFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // VerifyCodeFragment reads this back through navArgs as phoneNumber, so the key must stay
        // unchanged.
        result.putString("phoneNumber", this.phoneNumber)
        return result
    }
  }

  companion object {
    fun actionRequestCodeFragmentToVerifyCodeFragment(phoneNumber: String): NavDirections =
        ActionRequestCodeFragmentToVerifyCodeFragment(phoneNumber)
  }
}
