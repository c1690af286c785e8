package no.evralia.cardboard.main.product.permit

import java.io.Serializable

import no.evralia.cardboard.transport.TOrderPrice

/**
 * Amounts are whole cents. The first term can be priced apart from the recurring priceCents.
 */
data class OrderPrice(
        val priceCents: Int,
        val firstTermPriceCents: Int,
        val feeComponents: List<FeeComponent>,
        val isOnlyOneTerm: Boolean
) : Serializable {
    companion object {
        /**
         * The fee components are mapped in the same order they arrive in.
         */
        fun toDomain(price: TOrderPrice): OrderPrice {
            return OrderPrice(
                    priceCents = price.priceCents,
                    firstTermPriceCents = price.firstTermPriceCents,
                    feeComponents = FeeComponent.toDomain(price.feeComponents),
                    isOnlyOneTerm = price.isOnlyOneTerm
            )
        }
    }
}
