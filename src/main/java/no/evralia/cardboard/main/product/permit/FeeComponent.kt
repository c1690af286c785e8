/*
 * Represents one named fee within a price, with its amount and optional VAT details, and turns
 * transport objects into this serializable form.
 */
package no.evralia.cardboard.main.product.permit

import java.io.Serializable

import no.evralia.cardboard.transport.TFeeComponent

data class FeeComponent(
        val name: String,
        val price: Double,
        val vatAmount: Double?,
        val vatRate: Int?
) : Serializable {
    companion object {
        /**
         * Maps each transport component in array order, giving an empty list for an empty array.
         */
        fun toDomain(components: Array<TFeeComponent>): List<FeeComponent> {
            return components.map { component ->
                toDomain(component)
            }
        }

        fun toDomain(component: TFeeComponent): FeeComponent {
            return FeeComponent(
                    name = component.name,
                    price = component.price.toDouble(),
                    vatAmount = component.vatAmount,
                    vatRate = component.vat
            )
        }
    }

}
