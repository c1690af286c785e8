/*
 * Domain element of a page. Every field has a default so a section header can set only title and
 * isHeader.
 */
package no.evralia.cardboard.permit.domain

import java.io.Serializable

data class PermitPageElement(
    val category: PermitCategoryType? = null, val title: String? = null, val subtitle: String? = null, val priceCents: Int? = null,
    val description: String? = null, val path: String? = null, val availability: Availability? = null,
    val action: PermitPageElementAction? = null, val isHeader: Boolean = false
) : Serializable
