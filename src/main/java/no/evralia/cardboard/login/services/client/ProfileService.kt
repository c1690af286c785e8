/*
 * Holds the profile-update client service settings; the shorter constructors leave the parking
 * service id and input field definitions null.
 */
package no.evralia.cardboard.login.services.client

import no.evralia.cardboard.input.field.InputFieldDefinition

class ProfileService(
    val parkingServiceId: String? = null,
    val inputFieldDefinitions: List<InputFieldDefinition>? = null,
    val enabled: Boolean
) : ClientService(ClientServiceType.UPDATE_PROFILE) {
    constructor(parkingServiceId: String?, enabled: Boolean) : this(
        parkingServiceId,
        null,
        enabled
    )

    constructor(enabled: Boolean) : this(null, null, enabled)
}
