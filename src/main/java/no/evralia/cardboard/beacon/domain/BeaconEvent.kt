package no.evralia.cardboard.beacon.domain

import java.io.Serializable

/**
 * Represents an event associated with a beacon.
 */
data class BeaconEvent (
        val beaconId: String,
        val subject: String,
        val text: String,
        val type: BeaconEventType,
        val productVariantId: String?
) : Serializable
