/*
 * Loads a permit product by variant id or by path on an IO dispatcher. It returns the product, its
 * first variant and its category together as a Triple.
 */
package no.evralia.cardboard.main.product.comm

import android.content.Context

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import no.evralia.cardboard.main.product.permit.PermitProduct
import no.evralia.cardboard.main.product.permit.ProductVariant
import no.evralia.cardboard.permit.domain.PermitCategory
import no.evralia.cardboard.transport.TPermitProductResponse

class ProductVariantFacade(private val context: Context, private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {

    /**
     * Created on first use, so the request is built inside withContext on the IO dispatcher.
     */
    private val request by lazy { ProductVariantRequest(context) }

    suspend fun fetchProductDetailsForVariant(productVariantId: String) = withContext(ioDispatcher) {
        val permitProductResponse = request.fetchProductVariantById(productVariantId)
        toDomain(permitProductResponse)
    }

    private fun toDomain(permitProductResponse: TPermitProductResponse): Triple<PermitProduct, ProductVariant, PermitCategory> {
        val permitProduct = PermitShopMarshaller.toPermitProduct(permitProductResponse.product)
        // Only the first variant is returned; an empty variants list throws
        // IndexOutOfBoundsException here.
        return Triple(permitProduct, permitProduct.variants[0], PermitShopMarshaller.toPermitCategory(permitProductResponse.category))
    }

    suspend fun fetchProductDetailsFromPath(path: String): Triple<PermitProduct, ProductVariant, PermitCategory> = withContext(ioDispatcher) {
        val permitProductResponse = request.fetchProductVariantByPath(path)
        toDomain(permitProductResponse)
    }
}
