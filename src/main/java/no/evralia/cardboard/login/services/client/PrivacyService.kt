/*
 * Converts a transport privacy record into a PRIVACY client service by copying its name,
 * description and account-deletion path unchanged.
 */
package no.evralia.cardboard.login.services.client

import no.evralia.cardboard.transport.TClientServicePrivacy

data class PrivacyService(val name: String,
                          val description: String,
                          val pathToDeleteAccount: String) : ClientService(ClientServiceType.PRIVACY) {
    companion object {
        /**
         * Extension on the transport type, so callers must import it from this companion.
         */
        fun TClientServicePrivacy.toDomain(): PrivacyService {
            return PrivacyService(
                    name = name,
                    description = description,
                    pathToDeleteAccount = pathToDeleteAccount
            )
        }
    }
}
