/*
 * Posts a parking id and gate id to the gate-unlock endpoint and returns the parsed base response.
 * The executor is created once per instance from the given context. unlockGate builds the body
 * through createUnlockParkingFacilityGateRequest and returns the executor's result directly to the
 * caller.
 */
package no.evralia.cardboard.main.parking.comm

import android.content.Context

import com.tortevio.aquarius_http.RequestExecutor
import com.tortevio.aquarius_http.request.Request

import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.transport.TParkingUnlockGateRequest
import no.evralia.columbia.transport.TBaseResponse

class UnlockParkingFacilityGateRequest(context: Context) {
    companion object {
        private const val UNLOCK_PARKING_FACILITY_GATE_URL = "parking/zone/unlock"
    }

    private var requestExecutor: RequestExecutor = RequestExecutorFactory.create(context)

    fun unlockGate(parkingId: String, gateId: String): TBaseResponse {
        val request = createUnlockParkingFacilityGateRequest(parkingId, gateId)
        // Casting to the non-null TBaseResponse throws if execute returns null or another type, so
        // callers never receive null.
        return requestExecutor.execute(request, TBaseResponse::class.java) as TBaseResponse
    }

    private fun createUnlockParkingFacilityGateRequest(parkingId: String, gateId: String): Request {
        val unlockParkingFacilityGateRequest = TParkingUnlockGateRequest()
        unlockParkingFacilityGateRequest.parkingId = parkingId
        unlockParkingFacilityGateRequest.gateId = gateId
        return RequestFactory.createPostRequest(UNLOCK_PARKING_FACILITY_GATE_URL, unlockParkingFacilityGateRequest)
    }
}
