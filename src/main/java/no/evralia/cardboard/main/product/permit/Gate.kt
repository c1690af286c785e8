package no.evralia.cardboard.main.product.permit

import java.io.Serializable

/**
 * A gate or lock a permit or parking can open. Serializable so it travels in bundles and is stored
 * as JSON with the parking; id is what an unlock request sends as gateId.
 */
data class Gate(val id: String, val name: String?) : Serializable
