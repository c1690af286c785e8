/*
 * Posts an updated licence plate number for a parking to the update endpoint and returns the typed
 * response. editParking chains createRequest, which wraps the body from createUpdateParkingRequest
 * in a POST request, into the executor created for this instance.
 */
package no.evralia.cardboard.main.parking.edit

import android.content.Context

import com.tortevio.aquarius_http.request.Request

import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.transport.TUpdateParkingLicencePlateNumberRequest
import no.evralia.cardboard.transport.TUpdateParkingLicencePlateNumberResponse

class EditParkingRequest(context: Context) {
    private val requestExecutor = RequestExecutorFactory.create(context)

    private fun createUpdateParkingRequest(parkingId: String, regNo: String): TUpdateParkingLicencePlateNumberRequest {
        return TUpdateParkingLicencePlateNumberRequest().apply {
            this.parkingId = parkingId
            this.regNo = regNo
        }
    }

    fun editParking(parkingId: String, updatedLpn: String): TUpdateParkingLicencePlateNumberResponse {
        // The safe call yields null only when requestExecutor is null. The cast to a non-null type
        // then throws, as it also does when execute returns null or a different type.
        return createRequest(parkingId, updatedLpn)
            .let { request -> requestExecutor?.execute(request, TUpdateParkingLicencePlateNumberResponse::class.java) } as TUpdateParkingLicencePlateNumberResponse
    }

    private fun createRequest(parkingId: String, updatedLpn: String): Request {
        return RequestFactory.createPostRequest("/parking/update", createUpdateParkingRequest(parkingId, updatedLpn))
    }
}
