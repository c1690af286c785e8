/*
 * Fetches product variant data with GET requests and decodes each reply as a permit product
 * response. The executor and the base path are created lazily on the first fetch and then reused.
 */
package no.evralia.cardboard.main.product.comm

import android.content.Context
import com.tortevio.aquarius_http.RequestExecutor
import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.comm.RequestFactory.createGetRequest
import no.evralia.cardboard.login.services.client.store.ClientServicesStore
import no.evralia.cardboard.transport.TPermitProductResponse

class ProductVariantRequest(context: Context) {
    private val requestExecutor: RequestExecutor by lazy { RequestExecutorFactory.create(context) }
    /**
     * This is null when no products service is stored. It is read once, then cached for every
     * later fetch by id.
     */
    private val path: String? by lazy { ClientServicesStore(context).productsService?.pathToProductVariant }

    fun fetchProductVariantById(productVariantId: String): TPermitProductResponse {
        with(createGetRequest(path)) {
            addParam("variantId", productVariantId)
            return requestExecutor.execute(this, TPermitProductResponse::class.java) as TPermitProductResponse
        }
    }

    /**
     * Uses the given path as is, without the stored base path or any extra parameters.
     */
    fun fetchProductVariantByPath(variantPath: String): TPermitProductResponse {
        with(createGetRequest(variantPath)) {
            return requestExecutor.execute(this, TPermitProductResponse::class.java) as TPermitProductResponse
        }
    }
}
