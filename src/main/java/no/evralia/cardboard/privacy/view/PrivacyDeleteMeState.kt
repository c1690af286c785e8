/*
 * States of one delete-account request as shown by the privacy screen: loading, confirmed with
 * texts, or failed.
 */
package no.evralia.cardboard.privacy.view

sealed class PrivacyDeleteMeState {
    object Loading : PrivacyDeleteMeState()
    data class Confirmed(val title: String, val message: String) : PrivacyDeleteMeState()
    data class Error(val exception: Exception) : PrivacyDeleteMeState()
}
