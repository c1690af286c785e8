/*
 * Posts a product variant and its form values to the order path and turns the reply into a result
 * wrapper holding availability. Failures never propagate: both service errors and thrown
 * exceptions come back as an error result.
 */
package no.evralia.cardboard.main.product.comm

import com.tortevio.aquarius_http.RequestExecutor
import com.tortevio.aquarius_http.exception.ServiceErrorException
import no.evralia.cardboard.comm.DataWrapper
import no.evralia.cardboard.comm.RequestFactory.createPostRequest
import no.evralia.cardboard.permit.domain.Availability
import no.evralia.cardboard.transport.TFormFieldValue
import no.evralia.cardboard.transport.TPermitOrderRequest
import no.evralia.cardboard.transport.TPermitOrderResponse

class UpdateOrderInfoRequest(
    private val requestExecutor: RequestExecutor,
    private val pathToRequestOrder: String
) {
    fun fetchOrderInfo(productVariantId: String, formData: Map<String, String>): DataWrapper<Availability> {
        return try {
            val orderRequest = TPermitOrderRequest().apply {
                this.productVariantId = productVariantId
                // Each map entry becomes one name/value field, in the map's iteration order.
                this.formData = formData.map {
                    TFormFieldValue().apply {
                        name = it.key
                        value = it.value
                    }
                }.toTypedArray()
            }
            with(createPostRequest(pathToRequestOrder, orderRequest)) {
                val response = requestExecutor.execute(this, TPermitOrderResponse::class.java) as TPermitOrderResponse
                // The DataWrapper helper on the response decides success. Otherwise the response's
                // error message is wrapped in a service error.
                if (with(DataWrapper) { response.isSuccess() }) {
                    DataWrapper.Success(Availability.toDomain(response.availability))
                } else {
                    DataWrapper.Error(ServiceErrorException(response.errorMessage))
                }
            }
        } catch (ex: Exception) {
            // Request building, transport and conversion failures are all caught here, so the
            // caller only ever sees an error wrapper.
            DataWrapper.Error(ex)
        }
    }
}
