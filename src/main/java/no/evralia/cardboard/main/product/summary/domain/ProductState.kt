/*
 * Wraps the inputs of a product order in a serializable state whose subtype, Paid or Free, is
 * chosen by createState from the form definition's price. Both subtypes carry the same four
 * values, so code can read them from the base type and still tell the cases apart with a when over
 * the sealed hierarchy. Java serialization of a state succeeds only if the referenced definition,
 * variant, form and price types are serializable too.
 */
package no.evralia.cardboard.main.product.summary.domain

import java.io.Serializable

import no.evralia.cardboard.input.InputForm
import no.evralia.cardboard.input.InputFormDefinition
import no.evralia.cardboard.main.product.permit.OrderPrice
import no.evralia.cardboard.main.product.permit.ProductVariant

sealed class ProductState(val inputFormDefinition: InputFormDefinition, val productVariant: ProductVariant, val inputForm: InputForm, val orderPrice: OrderPrice?) : Serializable {

    class Paid(inputFormDefinition: InputFormDefinition, productVariant: ProductVariant, inputForm: InputForm, orderPrice: OrderPrice?) : ProductState(inputFormDefinition, productVariant, inputForm, orderPrice)

    class Free(inputFormDefinition: InputFormDefinition, productVariant: ProductVariant, inputForm: InputForm, orderPrice: OrderPrice?) : ProductState(inputFormDefinition, productVariant, inputForm, orderPrice)

    companion object {
        fun createState(inputFormDefinition: InputFormDefinition, productVariant: ProductVariant, inputForm: InputForm, orderPrice: OrderPrice?): ProductState {
            // Only a strictly positive priceCents gives Paid, so 2500 yields Paid while 0 or a
            // negative value yields Free; orderPrice plays no part in the choice and may be null
            // in either case.
            return if (inputFormDefinition.priceCents > 0) {
                Paid(inputFormDefinition, productVariant, inputForm, orderPrice)
            } else {
                Free(inputFormDefinition, productVariant, inputForm, orderPrice)
            }
        }
    }

}
