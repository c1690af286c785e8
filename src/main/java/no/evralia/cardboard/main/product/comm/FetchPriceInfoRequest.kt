/*
 * Asks the server for the price of a product variant given filled-in form fields. It posts a
 * TPermitOrderRequest and converts the reply into an OrderPrice or throws ServiceErrorException.
 */
package no.evralia.cardboard.main.product.comm

import com.tortevio.aquarius_http.RequestExecutor
import com.tortevio.aquarius_http.exception.ServiceErrorException

import no.evralia.cardboard.comm.DataWrapper
import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.main.product.permit.OrderPrice
import no.evralia.cardboard.transport.TFormFieldValue
import no.evralia.cardboard.transport.TPermitCalculatePriceResponse
import no.evralia.cardboard.transport.TPermitOrderRequest

class FetchPriceInfoRequest(private val requestExecutor: RequestExecutor, private val pathToRequestPrice: String) {

    fun fetchOrderPriceInfo(variantId: String, formData: Map<String, String>): OrderPrice {
        val permitOrderRequest = TPermitOrderRequest()
        permitOrderRequest.productVariantId = variantId
        permitOrderRequest.formData =
            formData.map {
                val formFieldValue = TFormFieldValue()
                formFieldValue.name = it.key
                formFieldValue.value = it.value
                formFieldValue
            }.toTypedArray()

        val request = RequestFactory.createPostRequest(pathToRequestPrice, permitOrderRequest)
        val response = requestExecutor.execute(request, TPermitCalculatePriceResponse::class.java) as TPermitCalculatePriceResponse
        // isSuccess is an extension declared in DataWrapper, brought into scope by with.
        if (with(DataWrapper) { response.isSuccess() }) {
            return OrderPrice.toDomain(response.price)
        } else {
            // The server's errorMessage becomes the exception message.
            throw ServiceErrorException(response.errorMessage)
        }
    }
}
