/*
 * Wraps the waitlist service's add, release and list-reservation calls. Each method builds a
 * transport request and posts it to a path taken from the WaitlistService. It casts the executor's
 * returned object to the expected response type and maps it to a domain value. Any exception
 * thrown on the way is returned as DataWrapper.Error instead of propagating. getInstanceOrNull
 * builds a facade only when the store yields a service.
 */
package no.evralia.cardboard.waitlist.data

import android.content.Context
import com.tortevio.aquarius_http.RequestExecutor
import no.evralia.cardboard.comm.DataWrapper
import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.input.InputForm
import no.evralia.cardboard.input.field.InputFieldMarshaller
import no.evralia.cardboard.login.services.client.WaitlistService
import no.evralia.cardboard.login.services.client.store.WaitlistServiceStore
import no.evralia.cardboard.transport.TReservationListResponse
import no.evralia.cardboard.transport.TReservationReleaseRequest
import no.evralia.cardboard.transport.TReservationRequest
import no.evralia.cardboard.transport.TReservationResponse
import no.evralia.cardboard.waitlist.domain.Reservation
import no.evralia.cardboard.waitlist.domain.ReservationMarshaller
import no.evralia.cardboard.waitlist.domain.WaitlistReceipt
import no.evralia.columbia.transport.TBaseResponse

class WaitlistFacade(val waitlistService: WaitlistService, private val requestExecutor: RequestExecutor) {

    companion object {

        /**
         * Returns null when the store yields no WaitlistService, so callers must handle absence;
         * the request executor is created only when a service is found.
         */
        fun getInstanceOrNull(context: Context): WaitlistFacade? {
            val waitlistService = WaitlistServiceStore(context).get()

            return if (waitlistService != null) {
                val requestExecutor = RequestExecutorFactory.create(context)
                WaitlistFacade(waitlistService, requestExecutor)
            } else {
                null
            }
        }
    }

    /**
     * The form's fields are converted to transport field values and sent with the variant id; the
     * reply's receipt title and message are copied into the domain receipt.
     */
    fun addWaitlistReservation(productVariantId: String, inputFields: InputForm): DataWrapper<WaitlistReceipt> {
        return try {
            val request = TReservationRequest().apply {
                productId = productVariantId
                fields = InputFieldMarshaller.toTransportFormFieldValues(inputFields)
            }

            val httpRequest = RequestFactory.createPostRequest(waitlistService.addReservationServicePath, request)
            // If the executor returns another type, the cast throws ClassCastException, which the
            // catch below turns into DataWrapper.Error.
            val response = requestExecutor.execute(httpRequest, TReservationResponse::class.java) as TReservationResponse
            val receipt = WaitlistReceipt(response.receipt.title, response.receipt.message)

            DataWrapper.Success(receipt)
        } catch (e: Exception) {
            DataWrapper.Error(e)
        }
    }

    /**
     * Success means only that execute did not throw; the TBaseResponse it returns is discarded.
     */
    fun removeWaitlistReservation(productVariantId: String): DataWrapper<Unit> {
        return try {
            val request = TReservationReleaseRequest().apply {
                productId = productVariantId
            }

            val httpRequest = RequestFactory.createPostRequest(waitlistService.removeReservationServicePath, request)
            requestExecutor.execute(httpRequest, TBaseResponse::class.java)

            DataWrapper.Success(Unit)
        } catch (e: Exception) {
            DataWrapper.Error(e)
        }
    }

    fun fetchReservations(): DataWrapper<List<Reservation>> {
        return try {
            // The active-reservations request is posted with a null body, since the service path
            // alone selects the data.
            val request = RequestFactory.createPostRequest(waitlistService.activeReservationsServicePath, null)
            val response = requestExecutor.execute(request, TReservationListResponse::class.java) as TReservationListResponse
            val reservations = response.reservations.map { ReservationMarshaller.toDomain(it) }

            DataWrapper.Success(reservations)
        } catch (e: Exception) {
            DataWrapper.Error(e)
        }
    }
}
