/*
 * Supplies device locations in two ways: Rx streams built on demand from the system
 * LocationManager and a GoogleApiClient, and a fused-provider subscription whose fixes are only
 * logged. The constructor creates both clients. start() connects the GoogleApiClient, and when
 * onConnected fires, it requests high-accuracy updates every 10 s or 10 m, which arrive at
 * onLocationChanged on this same object. stop() disconnects the client. isBetterLocation is a
 * standalone comparator that ranks two fixes by age, accuracy and provider.
 */
package no.evralia.cardboard.utils.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle

import com.tortevio.rxwrapper.location.RxLocation
import com.tortevio.rxwrapper.location.events.LocationUpdate
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

import io.reactivex.Observable
import io.reactivex.Single

import java.util.Locale
import java.util.concurrent.TimeUnit

import no.evralia.cardboard.utils.ParkoLog
import no.evralia.cardboard.utils.permission.PermissionGuard

class LocationProviderWithRxLocationUpdates(context: Context) : LocationListener, GoogleApiClient.ConnectionCallbacks {
    /**
     * Both lateinit fields are assigned in init before any public method can run, so later reads
     * cannot hit an uninitialised property.
     */
    private lateinit var locationManager: LocationManager
    private lateinit var googleApiClient: GoogleApiClient
    private val logger = ParkoLog()

    init {
        createLocationManager(context)
        createLocationClient(context)
    }

    @SuppressWarnings("MissingPermission")
    private fun createLocationManager(context: Context) {
        locationManager = context.getSystemService(Context.LOCATION_SERVICE)  as LocationManager
    }

    private fun createLocationClient(context: Context) {
        // The client keeps the application context rather than the caller's, and registers this
        // object for connection callbacks.
        googleApiClient = GoogleApiClient.Builder(context.applicationContext)
                .addApi(LocationServices.API).addConnectionCallbacks(this).build()
    }

    fun rxGetLocationUpdates(): Observable<*> {
        // Each call wraps a new RxLocation around the shared clients. distinctUntilChanged drops
        // an emission equal to the one just before it.
        return RxLocation(locationManager, googleApiClient)
                .getLocationUpdates(100, 10f, TimeUnit.SECONDS.toMillis(10))
                .distinctUntilChanged()
    }

    fun rxGetSingleLocationUpdate(): Single<LocationUpdate> {
        return RxLocation(locationManager, googleApiClient)
                .getLocationUpdates(100, 10f, TimeUnit.SECONDS.toMillis(10))
                .ofType(LocationUpdate::class.java)
                .firstOrError() as Single<LocationUpdate>
    }

    fun start() {
        logger.d("Starting location services")
        // Connection is asynchronous, so fused updates begin in onConnected, not here.
        googleApiClient.connect()
    }

    fun stop() {
        logger.d("Stopping location services")
        googleApiClient.disconnect()
    }

    override fun onLocationChanged(location: Location) {
        logger.d(formatLocationLogline("Received new location: %f, %f", location))
    }

    private fun formatLocationLogline(pattern: String, location: Location)
            = String.format(Locale.getDefault(), pattern, location.latitude, location.longitude)

    override fun onConnected(bundle: Bundle?) {
        logger.d("GoogleApiClient.onConnected")
        PermissionGuard.safeExecute {
            // The request needs a connected client, so it is made only from this callback, with
            // this object as the listener.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, createLocationRequest(), this)
        }
    }

    private fun createLocationRequest(): LocationRequest {
        val locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = TimeUnit.SECONDS.toMillis(10)
        locationRequest.smallestDisplacement = 10f // meters
        return locationRequest
    }

    override fun onConnectionSuspended(i: Int) {
        logger.d("GoogleApiClient.onConnectionSuspended")
    }

    fun isBetterLocation(location: Location?, currentBestLocation: Location?): Boolean {
        // The null checks run in this order, so two nulls yield true.
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true
        } else if (location == null) {
            return false
        }

        // Check whether the new location fix is newer or older
        val timeDelta = location.time - currentBestLocation.time
        // TWO_MINUTES is 120000 ms. For example, a fix taken 3 minutes later gives timeDelta
        // 180000 and wins regardless of accuracy.
        val isSignificantlyNewer = timeDelta > TWO_MINUTES
        val isSignificantlyOlder = timeDelta < -TWO_MINUTES
        val isNewer = timeDelta > 0

        // If it's been more than two minutes since the current location, use the new location
        if (isSignificantlyNewer) {
            return true
            // If the new location is more than two minutes older, it must be worse
        } else if (isSignificantlyOlder) {
            return false
        }

        // Check whether the new location fix is more or less accurate
        val accuracyDelta = (location.accuracy - currentBestLocation.accuracy).toInt()
        val isLessAccurate = accuracyDelta > 0
        val isMoreAccurate = accuracyDelta < 0
        // Example: a new fix of 250 m against 30 m gives 220 and is rejected even when newer. At
        // 150 m (delta 120), a newer fix wins only if it comes from the same provider.
        val isSignificantlyLessAccurate = accuracyDelta > 200

        // Check if the old and new location are from the same provider
        val isFromSameProvider = isSameProvider(location.provider,
                currentBestLocation.provider)

        // Determine location quality using a combination of timeliness and accuracy
        return if (isMoreAccurate) {
            true
        } else if (isNewer && !isLessAccurate) {
            true
        } else isNewer && !isSignificantlyLessAccurate && isFromSameProvider
    }

    /** Checks whether two providers are the same  */
    private fun isSameProvider(provider1: String?, provider2: String?): Boolean {
        // Two null providers count as the same.
        return if (provider1 == null) {
            provider2 == null
        } else provider1 == provider2
    }

    companion object {
        private const val TWO_MINUTES = 1000L * 60 * 2
    }
}
