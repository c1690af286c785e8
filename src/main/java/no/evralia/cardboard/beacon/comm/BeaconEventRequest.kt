/*
 * Sends a GET request to the given beacons service path with the beacon id as the "beaconId"
 * parameter, and returns the executor's result cast to TBeaconEventsResponse.
 */
package no.evralia.cardboard.beacon.comm

import android.content.Context

import com.tortevio.aquarius_http.RequestExecutor

import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.transport.TBeaconEventsResponse

internal class BeaconEventRequest constructor(context: Context, private val path: String) {
    /**
     * Each request object creates its own executor from the context.
     */
    private val requestExecutor: RequestExecutor = RequestExecutorFactory.create(context)

    fun fetchBeaconEvents(beaconId: String): TBeaconEventsResponse {
        val request = RequestFactory.createGetRequest(path)
        request.addParam("beaconId", beaconId)
        val beaconEventsResult = requestExecutor.execute(request, TBeaconEventsResponse::class.java)
        // If the executor returns any other type, this cast throws ClassCastException.
        return beaconEventsResult as TBeaconEventsResponse
    }
}
