/*
 * Wraps the permit purchase HTTP calls: acquiring a permit, paying for an order and cancelling an
 * order. Each method switches to the injected dispatcher and builds a transport request. It posts
 * that request to a path taken from productsService and runs it through requestExecutor. The
 * acquire and pay results are mapped to domain objects through PaymentState extensions. Cancel
 * returns the raw base response.
 */
package no.evralia.cardboard.main.payment.comm

import com.tortevio.aquarius_http.RequestExecutor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.input.InputForm
import no.evralia.cardboard.input.field.InputFieldMarshaller
import no.evralia.cardboard.login.services.client.ProductsService
import no.evralia.cardboard.main.parking.comm.ParkingFacade
import no.evralia.cardboard.main.product.PaymentState
import no.evralia.cardboard.transport.TCancelOrderRequest
import no.evralia.cardboard.transport.TPermitAquisitionRequest
import no.evralia.cardboard.transport.TPermitAquisitionResponse
import no.evralia.cardboard.transport.TPermitPaymentRequest
import no.evralia.cardboard.transport.TPermitPaymentResponse
import no.evralia.columbia.transport.TBaseResponse
import java.util.UUID

class PaymentFacade(
    internal val requestExecutor: RequestExecutor,
    internal val productsService: ProductsService,
    internal val parkingFacade: ParkingFacade,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun permitAcquire(
        productVariantId: String?,
        inputForm: InputForm?,
        paymentOptionId: String?
    ) = withContext(dispatcher) {
        // A new correlation id is made on every call, so a retried acquisition is sent with a
        // different id.
        val correlationId = UUID.randomUUID().toString()

        val request = TPermitAquisitionRequest()
        request.productVariantId = productVariantId
        request.paymentOptionId = paymentOptionId
        request.formData = InputFieldMarshaller.toTransportFormFieldValues(inputForm)
        val postRequest = RequestFactory.createPostRequest(
            productsService.pathToAquirePermit,
            request,
            correlationId
        )
        val tPermitAquisitionResponse =
            requestExecutor.execute(postRequest, TPermitAquisitionResponse::class.java) as TPermitAquisitionResponse
        with(PaymentState) { tPermitAquisitionResponse.toDomain(parkingFacade) }
    }

    suspend fun permitPay(
        orderId: String?,
        paymentOptionId: String?,
        returnUrl: String?
    ) = withContext(dispatcher) {
        // Like acquire, each payment attempt gets its own correlation id.
        val correlationId = UUID.randomUUID().toString()
        val request = TPermitPaymentRequest()
            .apply {
                this.orderId = orderId
                this.paymentOptionId = paymentOptionId
                this.returnUrl = returnUrl
            }
        val postRequest = RequestFactory.createPostRequest(
            productsService.pathToPermitPayment,
            request,
            correlationId
        )
        val tPaymentResponse =
            requestExecutor.execute(postRequest, TPermitPaymentResponse::class.java) as TPermitPaymentResponse
        with(PaymentState) { tPaymentResponse.toDomain() }
    }

    /**
     * Unlike the other two calls, no correlation id is passed, and the response is returned
     * without domain mapping.
     */
    suspend fun cancelOrder(orderId: String?)  = withContext(dispatcher){
        val request = TCancelOrderRequest().apply { this.orderId = orderId }
        val postRequest = RequestFactory.createPostRequest(productsService.pathToOrderCancel, request)
        requestExecutor.execute(postRequest, TBaseResponse::class.java) as TBaseResponse
    }

}
