/*
 * Maps a charging connector status to the string resource and the status icon resource the UI
 * shows for it. The two mappings group statuses differently.
 */
package no.evralia.cardboard.utils

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import no.evralia.cardboard.main.charging.domain.ConnectorStatus
import no.evralia.parko.fredrikstad.R

object ConnectorStatusHelper {

	@StringRes
	fun getStringResourceForStatus(status: ConnectorStatus): Int {
		// UNKNOWN and any status not named above fall into else and get the unknown text.
		return when (status) {
			ConnectorStatus.AVAILABLE ->  R.string.connector_status_available
			ConnectorStatus.OCCUPIED ->  R.string.connector_status_occupied
			ConnectorStatus.RESERVED ->  R.string.connector_status_reserved
			ConnectorStatus.UNAVAILABLE ->  R.string.connector_status_unavailable
			ConnectorStatus.FAULTED ->  R.string.connector_status_faulted
			else ->  R.string.connector_status_unknown
		}
	}

	@DrawableRes
	fun getDrawableResourceForStatus(status: ConnectorStatus): Int {
		// This when has no else branch, so it must cover every status. A newly added status will
		// not compile until it is mapped here.
		return when (status) {
			ConnectorStatus.AVAILABLE -> R.drawable.ic_charging_status_available
			ConnectorStatus.OCCUPIED -> R.drawable.ic_charging_status_occupied
			// UNKNOWN reuses the occupied icon. RESERVED, UNAVAILABLE and FAULTED share the broken
			// icon.
			ConnectorStatus.UNKNOWN -> R.drawable.ic_charging_status_occupied
			ConnectorStatus.RESERVED,
            ConnectorStatus.UNAVAILABLE,
            ConnectorStatus.FAULTED -> R.drawable.ic_charging_status_broken
		}
	}
}
