/*
 * Sends GET requests for parking facilities and their map layers through the given executor. The
 * paths come from the facilities service.
 */
package no.evralia.cardboard.main.parkingfacility.comm

import com.tortevio.aquarius_http.RequestExecutor
import com.tortevio.aquarius_http.request.Request

import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.login.services.client.FacilitiesService
import no.evralia.cardboard.transport.TMapLayersResponse
import no.evralia.cardboard.transport.TParkingFacilitiesResponse

class ParkingFacilitiesRequest(private val service: FacilitiesService?, private val requestExecutor: RequestExecutor) {

    fun fetchFacilities(): TParkingFacilitiesResponse? {
        // Returns null without sending anything when the service or its path is null. Otherwise
        // the executor's result is cast to the response type.
        return service?.servicePath?.let {
            val request: Request = RequestFactory.createGetRequest(it)
            requestExecutor.execute(request, TParkingFacilitiesResponse::class.java) as TParkingFacilitiesResponse
        }
    }

    fun fetchFacilitiesMapLayers(): TMapLayersResponse? {
        // Works like fetchFacilities but uses mapServicePath, so each fetch can yield null
        // independently of the other.
        return service?.mapServicePath?.let {
            val request: Request = RequestFactory.createGetRequest(it)
            requestExecutor.execute(request, TMapLayersResponse::class.java) as TMapLayersResponse
        }
    }
}
