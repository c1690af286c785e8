/*
 * Builds a display text for a product variant by joining its scope, its formatted price and its
 * description, each added only when present and requested, in that fixed order.
 */
package no.evralia.cardboard.main.product.domain

import no.evralia.cardboard.main.parking.start.price.CurrencyDecimalMode
import no.evralia.cardboard.main.parking.start.price.CurrencyFormatter
import no.evralia.cardboard.main.product.permit.ProductVariant

object ProductDescriptionAssembler {

    fun assemble(productVariant: ProductVariant, withDescription: Boolean, withPrice: Boolean): String {
        var description = ""
        if (!productVariant.scope.isNullOrBlank()) {
            description += "${productVariant.scope}"
        }
        // A price of zero or less is left out even when withPrice is true, and a single newline
        // separates the price from any scope text before it.
        if (withPrice && productVariant.priceCents > 0) {
            if (description.isNotBlank()) {
                description += "\n"
            }
            description += CurrencyFormatter().formatCents(productVariant.priceCents, CurrencyDecimalMode.IF_NEEDED)
        }
        // The description is set off by a blank line, so scope A, a price and description B give
        // "A\n<price>\n\nB"; when nothing comes before it, no separator is added.
        if (withDescription && !productVariant.description.isNullOrBlank()) {
            if (description.isNotBlank()) {
                description += "\n\n"
            }
            description += "${productVariant.description}"
        }
        return description
    }
}
