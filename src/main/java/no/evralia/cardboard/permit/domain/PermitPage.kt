/*
 * Domain form of a permit page. Sections may be null when the response had none.
 */
package no.evralia.cardboard.permit.domain

import java.io.Serializable

data class PermitPage(
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val sections: List<PermitPageSection>?,
    val searchable: Boolean,
    val showMapButton: Boolean
) : Serializable
