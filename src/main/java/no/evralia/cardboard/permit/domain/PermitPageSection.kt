/*
 * Serializable holder for one page section: optional title, optional action and a nullable list of
 * elements.
 */
package no.evralia.cardboard.permit.domain

import java.io.Serializable

data class PermitPageSection(
    val title: String?,
    val action: PermitPageElementAction?,
    val elements: List<PermitPageElement>?
) : Serializable
