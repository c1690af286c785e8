/*
 * Holds one permit shop entry with its category type, start action text and path, all optional and
 * defaulting to null.
 */
package no.evralia.cardboard.main.product.group

import no.evralia.cardboard.permit.domain.PermitCategoryType

data class PermitShop(val shopType: PermitCategoryType? = null, val startActionText: String? = null, val path: String? = null)
