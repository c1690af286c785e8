/*
 * Decides whether the waitlist can be offered: the stored service must have all three reservation
 * paths, and the availability must report a waitlist.
 */
package no.evralia.cardboard.login.services.client

import android.content.Context

import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.login.services.client.store.ClientServicesStore
import no.evralia.cardboard.permit.domain.Availability

data class WaitlistService(
    val name: String,
    val addReservationServicePath: String,
    val removeReservationServicePath: String,
    val activeReservationsServicePath: String,
    var waitingListInformation: String,
    var waitingListInstructions: String?,
    var formFields: List<InputFieldDefinition>
) : ClientService(ClientServiceType.WAITLIST) {

    companion object {
        /**
         * False for null, or when any of the add, remove or active-reservation paths is empty or
         * whitespace-only.
         */
        fun isEnabled(service: WaitlistService?): Boolean {
            return service != null
                && service.activeReservationsServicePath.isNotBlank()
                && service.removeReservationServicePath.isNotBlank()
                && service.addReservationServicePath.isNotBlank()
        }

        /**
         * Builds a new ClientServicesStore from the context on every call to read the stored
         * waitlist feature.
         */
        fun waitlistIsEnabledAndAvailable(context: Context, availability: Availability?): Boolean {
            return isEnabled(ClientServicesStore(context).waitlistFeature) && Availability.hasWaitlist(availability)
        }
    }
}
