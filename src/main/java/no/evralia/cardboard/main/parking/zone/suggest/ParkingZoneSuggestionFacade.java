/*
 * Delivers a suggested parking zone for the device's location to a listener, once a service path
 * is configured, Google Play services are available and location permission is held. Once
 * permission is granted, a recent cached suggestion or the last known location is used first, and
 * then the facade registers itself for location updates. Each location change cancels any running
 * lookup and, if a minute has passed since the last stored update, starts a background task that
 * fetches the zone and reports it on the main thread. The last suggestion sits in a static field
 * shared by all instances.
 */
package no.evralia.cardboard.main.parking.zone.suggest;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.concurrent.TimeUnit;

import no.evralia.cardboard.firebaseanalytics.FbAnalytics;
import no.evralia.cardboard.login.services.client.ZonesService;
import no.evralia.cardboard.login.services.client.store.ClientServicesStore;
import no.evralia.cardboard.main.parking.zone.ParkingZone;
import no.evralia.cardboard.main.parking.zone.comm.ParkingZonesFacade;
import no.evralia.cardboard.main.parkingfacility.store.UpdateFrequencyStore;
import no.evralia.cardboard.transport.TParkingZoneResponse;
import no.evralia.cardboard.utils.location.LocationPermissionHelper;
import no.evralia.cardboard.utils.location.LocationProviderWithStaticLocation;
import no.evralia.cardboard.utils.location.LocationReceiverAdmin;

public class ParkingZoneSuggestionFacade implements LocationReceiverAdmin {

    private final Context context;
    /**
     * Static, so a suggestion made by one facade instance is reused by later instances while it is
     * under 60 seconds old.
     */
    private static SuggestedZone suggestedZone;
    private final ZoneSuggestionListener listener;
    private final LocationProviderWithStaticLocation locationProvider;
    private final String servicePath;
    /**
     * Most recent lookup task, kept so that a new location or cancelSuggestionUpdates can cancel
     * it.
     */
    private ParkingZoneTask parkingZoneTask;

    public ParkingZoneSuggestionFacade(Context context, ZoneSuggestionListener listener) {
        this.context = context;
        // Resolved once at construction; it is null when no zones service or no near-assist path
        // is set, and then requestSuggestionUpdates does nothing.
        this.servicePath = getServicePath(context);
        this.locationProvider = new LocationProviderWithStaticLocation(context);
        this.listener = listener;
    }

    private String getServicePath(Context context) {
        ClientServicesStore servicesStore = new ClientServicesStore(context);
        ZonesService zonesService = servicesStore.getZonesService();
        if (zonesService != null && !TextUtils.isEmpty(zonesService.servicePathNearAssist)) {
            return zonesService.servicePathNearAssist;
        }
        return null;
    }

    /**
     * Checks run in order: with no service path or no Play services nothing starts. Without
     * permission, the system dialog is shown only when the helper says the user should be asked;
     * otherwise nothing happens. The dialog's outcome arrives later through
     * onRequestPermissionsResult.
     */
    public void requestSuggestionUpdates(Activity activity) {
        if (servicePath == null) {
            return;
        }
        if (!hasGooglePlayServices(activity)) {
            return;
        }
        if (LocationPermissionHelper.hasFineOrCoarseLocationPermission(activity)) {
            onLocationPermissionGiven();
        } else if (LocationPermissionHelper.shouldAskUserToGrantPermission(activity)) {
            checkLocationPermission(activity);
        }
    }

    private boolean hasGooglePlayServices(Activity activity) {
        int playServicesState = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        return playServicesState == ConnectionResult.SUCCESS;
    }

    private void onLocationPermissionGiven() {
        setInitialSuggestion();
        // The receiver admin is set before start so that location callbacks from the provider
        // reach this facade.
        locationProvider.setLocationReceiverAdmin(this);
        locationProvider.start(context);
    }

    /**
     * Shows the permission dialog only when permission is still missing and the helper says the
     * user should be asked.
     */
    private void checkLocationPermission(Activity activity) {
        boolean hasFineLocationPermission = LocationPermissionHelper.hasFineOrCoarseLocationPermission(activity);
        if (!hasFineLocationPermission) {
            boolean shouldProvideRationale = LocationPermissionHelper.shouldAskUserToGrantPermission(activity);
            if (shouldProvideRationale) {
                requestLocationPermission(activity);
            }
        }
    }

    private void onFineLocationDenied() {
        LocationPermissionHelper.onLocationDenied(context);
        FbAnalytics.logDoDeclineLocationPermission(context);
    }

    private void requestLocationPermission(Activity activity) {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        // Request code 1 must match the check in onRequestPermissionsResult, which ignores every
        // other code.
        ActivityCompat.requestPermissions(activity, permissions, 1);
    }

    /**
     * The hosting screen must forward its permission result here, because the system delivers that
     * result to the activity or fragment and not to this facade.
     */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults, Context context) {
        if (requestCode == 1) {
            // Either the fine-location or the coarse-location entry counts as granted. An empty array,
            // as when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
                // Permission granted
                FbAnalytics.logDoAcceptLocationPermission(context);
                onLocationPermissionGiven();
            } else {
                // Permission denied
                onFineLocationDenied();
            }
        }
    }

    /**
     * Stops location updates and cancels any running lookup; a cancelled AsyncTask does not run
     * onPostExecute, so no stale suggestion reaches the listener.
     */
    public void cancelSuggestionUpdates() {
        locationProvider.stop();
        cancelParkingZoneTask();
    }

    private void setInitialSuggestion() {
        // A cached suggestion under 60 seconds old goes straight to the listener and no lookup is
        // made. For example, one stored 45 s ago is reused, while one stored 75 s ago falls
        // through to the last known location.
        if (suggestedZone != null && suggestedZone.isValid() && listener != null) {
            listener.onZoneSuggestionChanged(suggestedZone.zone);
            return;
        }
        Location lastKnowLocation = LocationProviderWithStaticLocation.getLastKnowLocationFromProvider(context);
        if (lastKnowLocation != null) {
            onLocationChanged(lastKnowLocation);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Cancelling first means only the newest location's lookup can complete, even when the
        // throttle stops a new one from starting.
        cancelParkingZoneTask();
        if (isTimeToUpdate()) {
            executeParkingZoneTask(location);
        }
    }

    /**
     * Reads the timestamp that saveUpdateTimestamp writes under the same key. Zero means no update
     * yet and always allows a lookup. For example, a last update at 100000 ms and a current time
     * of 130000 ms give a delta of 30000, so no lookup; from 160000 ms on, a lookup runs.
     */
    private boolean isTimeToUpdate() {
        long lastUpdateTimestamp = new UpdateFrequencyStore(context).getLastUpdateTimestamp("KEY_TIME_SINCE_LAST_ZONE_SUGGESTION_UPDATE");
        long delta = System.currentTimeMillis() - lastUpdateTimestamp;
        return lastUpdateTimestamp == 0 || delta >= 60000L;
    }

    @Override
    public void onLocationServicesDisabled() {
        onLocationFailed();
    }

    @Override
    public void onLocationServicesUnavailable() {
        onLocationFailed();
    }

    @Override
    public void onLocationFailed() {
        // ignore
    }

    private void cancelParkingZoneTask() {
        if (parkingZoneTask != null) {
            parkingZoneTask.cancel(true);
        }
    }

    private void executeParkingZoneTask(Location location) {
        parkingZoneTask = new ParkingZoneTask();
        parkingZoneTask.execute(location);
    }

    // Fetches the parking zone for a location
    private class ParkingZoneTask extends AsyncTask<Location, Void, ParkingZone> {

        /**
         * Set on the background thread and read in onPostExecute; when it is set, the listener is
         * not called and neither the cache nor the timestamp changes.
         */
        private Exception caught;

        @Override
        protected ParkingZone doInBackground(Location... params) {
            // A new request, with its own executor, is built for each lookup. A missing response
            // or missing zone returns null without setting caught.
            try {
                Location location = params[0];
                ParkingZoneRequest request = new ParkingZoneRequest(context, servicePath);
                TParkingZoneResponse zoneResponse = request.fetchZone(location);
                if (zoneResponse != null && zoneResponse.parkingZone != null) {
                    return ParkingZonesFacade.toParkingZone(zoneResponse.parkingZone);
                }
            } catch (Exception e) {
                caught = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(ParkingZone parkingZone) {
            // With no exception, the result is cached and reported even when it is null. The
            // timestamp is also saved, so the next lookup waits a minute.
            if (caught == null) {
                suggestedZone = new SuggestedZone(parkingZone, System.currentTimeMillis());
                if (listener != null) {
                    listener.onZoneSuggestionChanged(parkingZone);
                }
                saveUpdateTimestamp();
            }
        }

        private void saveUpdateTimestamp() {
            new UpdateFrequencyStore(context).setUpdateTime("KEY_TIME_SINCE_LAST_ZONE_SUGGESTION_UPDATE", System.currentTimeMillis());
        }
    }

    /**
     * Pairs a zone with the time it was fetched; setInitialSuggestion uses it to decide whether
     * the zone can be reused.
     */
    private class SuggestedZone {

        public final ParkingZone zone;
        public final long timestamp;

        private SuggestedZone(ParkingZone zone, long timestamp) {
            this.zone = zone;
            this.timestamp = timestamp;
        }

        public boolean isValid() {
            long delta = System.currentTimeMillis() - timestamp;
            // The delta is truncated to whole seconds, so 59999 ms counts as 59 s and is still
            // valid, while 60000 ms is not.
            return TimeUnit.MILLISECONDS.toSeconds(delta) < 60;
        }
    }
}
