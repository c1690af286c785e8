/*
 * Wraps the Google Play services fused location client so that position fixes reach a weakly held
 * LocationReceiverAdmin, and keeps the newest fix in a static field that other code can read
 * without an instance. start arms a 15-second timeout, reports when both GPS and network providers
 * are off, and then connects. onConnected publishes the cached last location if it is fresh and
 * then subscribes to updates. Every fix, cached or live, passes through onLocationUpdate, which
 * sets both the instance and static fields and forwards the fix to the receiver. stop disconnects
 * and clears the per-session state, so start must be called again with a Context to resume.
 */
package no.evralia.cardboard.utils.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import no.evralia.cardboard.utils.ParkoLog;
import no.evralia.cardboard.utils.permission.PermissionGuard;

public class LocationProviderWithStaticLocation implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private LocationManager locationManager;
    private GoogleApiClient googleApiClient;
    /**
     * Null until the first fix of the current session and reset by stop; the timeout reads it to
     * decide whether to report onLocationFailed.
     */
    private Location lastLocation;
    /**
     * Held weakly so this provider does not keep the receiver alive; each callback checks get()
     * for null before using it.
     */
    private WeakReference<LocationReceiverAdmin> receiverAdmin;
    /**
     * Created by fireTimeoutCall with the no-argument Handler constructor, so it is bound to the
     * Looper of the thread that calls start.
     */
    private Handler timeoutHandler;
    private final ParkoLog logger;
    /**
     * Shared by every instance and not cleared by stop, so a fix can outlive the session that
     * produced it; it is read only through getStaticLocation's freshness check.
     */
    private static Location staticLocation;


    /**
     * Builds both clients but does not connect; nothing is delivered until start is called.
     */
    public LocationProviderWithStaticLocation(Context context) {
        createLocationManager(context);
        createLocationClient(context);
        this.logger = new ParkoLog();
    }

    public void setLocationReceiverAdmin(LocationReceiverAdmin receiverAdmin) {
        this.receiverAdmin = new WeakReference<>(receiverAdmin);
    }

    private void createLocationManager(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Gives the builder the application context rather than the caller's Context, so the client
     * does not hold on to the caller.
     */
    private void createLocationClient(Context context) {
        googleApiClient = new GoogleApiClient.Builder(context.getApplicationContext())
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build();
    }

    /**
     * The timeout is armed before anything else, so the 15 seconds count from this call even if
     * connecting stalls. The manager is rebuilt here because stop sets it to null. Disabled
     * providers are only reported; the connect still goes ahead.
     */
    public void start(Context context) {
        fireTimeoutCall();
        logger.d("Starting location services");
        if (googleApiClient == null) {
            createLocationClient(context);
        }
        if (locationManager == null) {
            createLocationManager(context);
        }
        if (servicesAreDisabled()) {
            if (receiverAdmin != null && receiverAdmin.get() != null) {
                receiverAdmin.get().onLocationServicesDisabled();
            }
            logger.d("Location not available");
        }
        googleApiClient.connect();
    }

    /**
     * True only when both providers are off; either one being enabled counts as available.
     */
    private boolean servicesAreDisabled() {
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return !isGpsEnabled && !isNetworkEnabled;
    }

    /**
     * Disconnects and drops the instance fix and the manager; staticLocation is left untouched.
     */
    public void stop() {
        logger.d("Stopping location services");
        googleApiClient.disconnect();
        lastLocation = null;
        locationManager = null;
        stopTimeoutCallback();
    }

    private void stopTimeoutCallback() {
        if (this.timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The first live fix cancels the pending timeout, so onLocationFailed cannot follow a
     * delivered location.
     */
    @Override
    public void onLocationChanged(Location location) {
        logger.d(formatLocationLogline("Received new location: %f, %f", location));
        onLocationUpdate(location);
        stopTimeoutCallback();
    }

    private String formatLocationLogline(String format, Location location) {
        return String.format(Locale.getDefault(), format, location.getLatitude(), location.getLongitude());
    }

    /**
     * The cached fix is published before subscribing, so a receiver can get a position at once
     * instead of waiting for the first update.
     */
    @Override
    public void onConnected(Bundle bundle) {
        logger.d("GoogleApiClient.onConnected");
        setLatestKnownLocation();
        PermissionGuard.safeExecute(
            () -> LocationServices
                .FusedLocationApi.requestLocationUpdates(googleApiClient, createLocationRequest(), this)
        );
    }

    private void setLatestKnownLocation() {
        PermissionGuard.safeExecute(() -> {
            Location lastKnownLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (isValidLocation(lastKnownLocation)) {
                logger.d(formatLocationLogline("Found last known location: %f, %f", lastKnownLocation));
                onLocationUpdate(lastKnownLocation);
            }
        });
    }

    /**
     * Single entry point for every fix, so the instance field, the static field and the receiver
     * always see the same location.
     */
    private void onLocationUpdate(Location location) {
        this.lastLocation = location;
        staticLocation = location;
        if (receiverAdmin != null && receiverAdmin.get() != null) {
            receiverAdmin.get().onLocationChanged(location);
        }
    }

    /**
     * Returns null when no fix is stored or when the stored fix fails isValidLocation's age limit.
     */
    public static Location getStaticLocation(){
        if (isValidLocation(staticLocation)) {
            return staticLocation;
        }else {
            return null;
        }
    }

    /**
     * Prefers the fresh static fix. Otherwise it falls back to the last known location of the best
     * provider, which may be a disabled one because enabledOnly is false. Returns null without
     * fine or coarse permission.
     */
    public static Location getLastKnowLocationFromProvider(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = locationManager.getBestProvider(new Criteria(), false);
        if (LocationPermissionHelper.hasFineOrCoarseLocationPermission(context)){
            return (getStaticLocation()==null) ? locationManager.getLastKnownLocation(provider) : getStaticLocation();
        }else {
            return null;
        }
    }

    /**
     * toMinutes truncates, so a fix 170 s old gives 2 minutes and is valid, while one 180 s old
     * gives 3 and is rejected. A null location is invalid.
     */
    private static boolean isValidLocation(Location location) {
        if (location != null) {
            long locationAgeMillis = getLocationAgeMillis(location);
            long locationAgeMinutes = TimeUnit.MILLISECONDS.toMinutes(locationAgeMillis);
            return locationAgeMinutes <= 2;
        }
        return false;
    }

    /**
     * Uses the elapsed-realtime clock on both sides, so changes to the wall clock do not affect
     * the age.
     */
    public static long getLocationAgeMillis(Location location) {
        long locationAgeNanos = SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos();
        return TimeUnit.NANOSECONDS.toMillis(locationAgeNanos);
    }

    /**
     * After 15 s, onLocationFailed fires only if the client is still connected or connecting and
     * no fix has arrived; after stop the client is disconnected, so the check skips it.
     */
    private void fireTimeoutCall() {
        timeoutHandler = new Handler();
        timeoutHandler.postDelayed(() -> {
            if (googleApiClient.isConnected() || googleApiClient.isConnecting()) {
                alertListenerIfNoLocation();
            }
        }, TimeUnit.SECONDS.toMillis(15));
    }

    private void alertListenerIfNoLocation() {
        if (lastLocation == null && receiverAdmin != null && receiverAdmin.get() != null) {
            receiverAdmin.get().onLocationFailed();
        }
    }

    private LocationRequest createLocationRequest() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(TimeUnit.SECONDS.toMillis(10)); // ask for update every 10 seconds
        locationRequest.setSmallestDisplacement(10.0f); // only get new locations 10 meters from the previous location
        return locationRequest;
    }

    @Override
    public void onConnectionSuspended(int i) {
        logger.d("GoogleApiClient.onConnectionSuspended");
    }

    /**
     * Service-level errors go to onLocationServicesUnavailable and every other failure goes to
     * onLocationFailed; with no receiver set, nothing is reported.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        logger.d("GoogleApiClient.onConnectionFailed");
        if (receiverAdmin != null) {
            if (isServiceUnavailableError(connectionResult)) {
                if (receiverAdmin.get() != null) {
                    receiverAdmin.get().onLocationServicesUnavailable();
                }
            } else if (receiverAdmin.get() != null) {
                receiverAdmin.get().onLocationFailed();
            }
        }
    }

    /**
     * A null result counts as an ordinary failure, so onConnectionFailed routes it to
     * onLocationFailed.
     */
    private boolean isServiceUnavailableError(ConnectionResult connectionResult) {
        if (connectionResult != null) {
            int errorCode = connectionResult.getErrorCode();
            return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED
                || errorCode == ConnectionResult.SERVICE_INVALID;
        }
        return false;
    }
}
