package no.evralia.cardboard.login.services

import no.evralia.cardboard.login.services.client.ClientService

/**
 * A parking service the user is a member of, with the client services (terms, pay, zones, ...) it
 * offers; built from the server's TParkingService by ParkingServiceMarshaller.
 */
class ParkingService(val id: String, val displayName: String) {
    /**
     * Starts empty and is filled after construction; a new list replaces the old one as a whole.
     */
    var clientServices: List<ClientService> = emptyList()
}
