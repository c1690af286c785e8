/*
 * These are the states the login view model publishes: code sent, code verified with its parking
 * service, loading, or a caught exception.
 */
package no.evralia.cardboard.login

import no.evralia.cardboard.login.services.ParkingService

sealed class LoginState {
    data class CodeRequestSuccess(val phoneNumber: String): LoginState()
    data class VerifyCodeRequestSuccess(val parkingService: ParkingService): LoginState()
    object Loading : LoginState()
    data class Error(val exception: Exception) : LoginState()
}
