/*
 * Puts ParkingFacilitiesRequest calls in suspend functions that run on an injectable dispatcher,
 * and keeps a process-wide cache of facilities. The cache and its location live in the companion
 * object, so every facade instance reads and refills the same list. fetchFacilities fills the
 * cache on first use or on demand. After that, cachedFacilities and cachedLocation expose the last
 * result without a new request.
 */
package no.evralia.cardboard.main.parkingfacility.comm

import android.location.Location

import java.util.concurrent.CopyOnWriteArrayList

import com.tortevio.aquarius_http.RequestExecutor

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import no.evralia.cardboard.login.services.client.FacilitiesService
import no.evralia.cardboard.main.parkingfacility.domain.MapLayer
import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility
import no.evralia.cardboard.transport.TParkingFacilitiesResponse

class ParkingFacilityFacade(service: FacilitiesService?, requestExecutor: RequestExecutor, private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {
    companion object {
        /**
         * A CopyOnWriteArrayList lets callers iterate the returned list while a refresh clears and
         * refills it.
         */
        private val cachedResponse: MutableList<ParkingFacility> by lazy {
            CopyOnWriteArrayList<ParkingFacility>()
        }
        private var cachedLocation: Location? = null
    }

    private val parkingFacilitiesRequest: ParkingFacilitiesRequest = ParkingFacilitiesRequest(service, requestExecutor)
    /**
     * True only when servicePath is non-null and non-empty, so a null service gives false.
     */
    val hasFacilityEndpoint = !service?.servicePath.isNullOrEmpty()

    val cachedFacilities: List<ParkingFacility>
        get() = cachedResponse

    val cachedLocation: Location?
        get() = Companion.cachedLocation

    suspend fun fetchFacilities(location: Location?, ignoreCache: Boolean): List<ParkingFacility> {
        return withContext(ioDispatcher) {
            // The location is stored but never compared, so a new location alone does not trigger
            // a refetch. An empty result leaves the cache empty, so the next call fetches again.
            if (cachedResponse.isEmpty() || ignoreCache) {
                val response: TParkingFacilitiesResponse? = parkingFacilitiesRequest.fetchFacilities()
                val facilities = ParkingFacilityMarshaller.toParkingFacilities(response)
                // Holding the lock makes clear, addAll and the location update one step for other
                // refreshes that take the same lock.
                synchronized(cachedResponse) {
                    cachedResponse.clear()
                    cachedResponse.addAll(facilities)
                    Companion.cachedLocation = location
                }
            }
            // Returns the shared cache itself, so later refreshes show through this reference.
            return@withContext cachedResponse
        }
    }

    suspend fun fetchMapLayers(): List<MapLayer> {
        return withContext(ioDispatcher) {
            // Map layers are not cached, so each call sends a new request.
            MapLayer.toDomain(parkingFacilitiesRequest.fetchFacilitiesMapLayers())
        }
    }
}
