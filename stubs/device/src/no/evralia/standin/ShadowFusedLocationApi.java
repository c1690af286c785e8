/*
 * Stand-in for Google Play services' fused location on the device. Robolectric's device has no Play
 * services, so fused location never answers; here it answers with the device's position as a test
 * gives it to Robolectric's location service (ShadowLocationManager.simulateLocation), for the last
 * position and for updates. Tests that play a device with Play services name this class, with
 * ShadowGoogleApiClient, in their @Config(shadows = ...).
 */
package no.evralia.standin;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Shadows the library's FusedLocationProviderApi implementation (zzau), LocationServices.FusedLocationApi. */
@Implements(className = "com.google.android.gms.internal.location.zzau", isInAndroidSdk = false)
public class ShadowFusedLocationApi {

    /** The newest position of any of the device's providers. */
    @Implementation
    protected Location getLastLocation(GoogleApiClient client) {
        return positions(client).getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
    }

    /** The position the device has now, then each new one while the client stays connected. */
    @Implementation
    protected PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        android.location.LocationListener updates = location -> {
            if (client.isConnected()) {
                listener.onLocationChanged(location);
            }
        };
        Location now = getLastLocation(client);
        if (now != null) {
            new Handler(Looper.getMainLooper()).post(() -> updates.onLocationChanged(now));
        }
        // The LocationRequest is ignored and every passive fix is passed on, unlike Play services,
        // which paces updates by the request's interval and priority.
        positions(client).requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, updates, Looper.getMainLooper());
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    private static LocationManager positions(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
