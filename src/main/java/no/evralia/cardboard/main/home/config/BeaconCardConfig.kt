/*
 * Wraps a beacon event and two callbacks as a card config. Equality and hash depend only on the
 * event's product variant id, subject, text and type. The callbacks are ignored, so configs built
 * from matching events with fresh lambdas compare equal.
 */
package no.evralia.cardboard.main.home.config

import java.util.Objects

import no.evralia.cardboard.beacon.domain.BeaconEvent

class BeaconCardConfig(val beaconEvent: BeaconEvent, val onActionListener: () -> Unit, val onCloseListener: () -> Unit) : CardViewListConfig() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || BeaconCardConfig::class.java != other.javaClass) return false
        other as BeaconCardConfig
        if (beaconEvent.productVariantId != other.beaconEvent.productVariantId) return false
        if (beaconEvent.subject != other.beaconEvent.subject) return false
        if (beaconEvent.text != other.beaconEvent.text) return false
        return if (beaconEvent.type != other.beaconEvent.type) false else true
    }

    override fun hashCode(): Int {
        // Hashes the same four fields that equals compares, in a different order, so equal configs
        // still get equal hashes.
        return Objects.hash(beaconEvent.productVariantId, beaconEvent.text, beaconEvent.subject, beaconEvent.type)
    }

    override fun toString(): String {
        return "BeaconCardConfig(beaconEvent=$beaconEvent, onActionListener=$onActionListener, onCloseListener=$onCloseListener)"
    }
}
