/*
 * Wraps fused location updates from Google Play services in an RxJava stream of LocationEvent
 * objects. getLocationUpdates builds a LocationRequest and a LocationProvider, and each
 * subscription registers a fresh callbacks object on the shared GoogleApiClient, emits Connecting
 * and connects. The callbacks then emit Connected and request updates, report suspensions and
 * failures as events, and pass on only fixes within the accuracy threshold. Disposing the
 * subscription unregisters that callbacks object and disconnects the client.
 */
package com.tortevio.rxwrapper.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.tortevio.rxwrapper.location.events.Connected;
import com.tortevio.rxwrapper.location.events.Connecting;
import com.tortevio.rxwrapper.location.events.ConnectionFailed;
import com.tortevio.rxwrapper.location.events.LocationEvent;
import com.tortevio.rxwrapper.location.events.LocationUpdate;
import com.tortevio.rxwrapper.location.events.NetworkLost;
import com.tortevio.rxwrapper.location.events.ServiceDisconnected;
import com.tortevio.rxwrapper.location.events.UnknownFailure;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public final class RxLocation {

    /**
     * Compared with Location.getAccuracy, which is in meters, so a fix reporting 120 is dropped
     * and one reporting 95 is kept.
     */
    public static final Float DEFAULT_ACCURACY_THRESHOLD = 95F;
    public static final Long DEFAULT_UPDATE_INTERFVAL_MS = 1000L;
    public static final Float DEFAULT_MINIMUM_UPDATE_DISTANCE = 0F;
    private final LocationManager locationManager;
    private final GoogleApiClient apiClient;

    public RxLocation(LocationManager locationManager, GoogleApiClient apiClient) {
        this.locationManager = locationManager;
        this.apiClient = apiClient;
    }

    /**
     *
     * @param priority e.g. LocationRequest.PRIORITY_HIGH_ACCURACY
     * @param minimumDistanceChangeForUpdatesMeters smallest displacement between updates, in meters
     * @param minimumTimeBetweenUpdatesMs update interval, in milliseconds
     * @return Observable streaming location updates
     */
    public Observable getLocationUpdates(int priority, Float minimumDistanceChangeForUpdatesMeters, Long minimumTimeBetweenUpdatesMs) {
        LocationProvider locationProvider = new LocationProvider(createRequest(priority, minimumDistanceChangeForUpdatesMeters, minimumTimeBetweenUpdatesMs));
        // LATEST keeps only the newest pending event when the consumer falls behind, and the
        // result is then exposed as an Observable.
        return Flowable.create(locationProvider, BackpressureStrategy.LATEST).toObservable();
    }

    private LocationRequest createRequest(int priority,  Float minimumDistanceChangeForUpdatesMeters, Long minimumTimeBetweenUpdatesMs) {
        return new LocationRequest().setPriority(priority)
                .setSmallestDisplacement(minimumDistanceChangeForUpdatesMeters)
                .setInterval(minimumTimeBetweenUpdatesMs)
                .setFastestInterval(minimumTimeBetweenUpdatesMs/2);
    }


    private class LocationProvider implements FlowableOnSubscribe<LocationEvent> {
        private final LocationRequest locationRequest;

        LocationProvider(LocationRequest locationRequest) {
            this.locationRequest = locationRequest;
        }

        @Override
        public void subscribe(@io.reactivex.annotations.NonNull FlowableEmitter<LocationEvent> emitter) {
            // The disposable is attached before any registration or connect, so cancelling at any
            // later point runs dispose and removes this listener.
            final LocationConnectionCallbacks listener = new LocationConnectionCallbacks(emitter);
            final LocationDisposable disposable = new LocationDisposable(emitter);
            disposable.listener = listener;
            emitter.setDisposable(disposable);
            apiClient.registerConnectionCallbacks(listener);
            apiClient.registerConnectionFailedListener(listener);
            // Emitted before connect so that subscribers always see Connecting ahead of Connected.
            emitter.onNext(new Connecting());
            apiClient.connect();
        }

        private final class LocationConnectionCallbacks implements
                GoogleApiClient.ConnectionCallbacks,
                GoogleApiClient.OnConnectionFailedListener,
                LocationListener {

            private final FlowableEmitter<LocationEvent> emitter;

            LocationConnectionCallbacks(FlowableEmitter<LocationEvent> emitter) {
                this.emitter = emitter;
            }

            @Override
            public void onConnected(Bundle connectionHint) {
                this.emitter.onNext(new Connected());
                // Passes this object as the LocationListener, so fixes arrive in onLocationChanged
                // below.
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
                // Checked only after updates are requested; a disabled GPS yields a warning event
                // but does not end the stream or cancel the request.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    this.emitter.onNext(new UnknownFailure("Gps not activated"));
                }
            }

            @Override
            public void onConnectionSuspended(final int cause) {
                switch (cause) {
                    case GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED:
                        emitter.onNext(new ServiceDisconnected());
                        break;
                    case GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST:
                        emitter.onNext(new NetworkLost());
                        break;
                    // Any other cause is reported as an UnknownFailure carrying the raw number in
                    // its message.
                    default:
                        emitter.onNext(new UnknownFailure("Unknown error with value: " + cause));
                }
            }

            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                emitter.onNext(new ConnectionFailed(connectionResult));
            }

            @Override
            public void onLocationChanged(Location location) {
                // Null fixes and fixes coarser than the threshold are dropped without any event.
                if (location != null && location.getAccuracy() <= DEFAULT_ACCURACY_THRESHOLD) {
                    emitter.onNext(new LocationUpdate(location));
                }
            }
        }

        private final class LocationDisposable implements Disposable {

            private final FlowableEmitter<LocationEvent> emitter;
            /**
             * Set by subscribe after construction; it must be assigned before dispose runs, or the
             * unregister calls receive null.
             */
            private LocationConnectionCallbacks listener;

            LocationDisposable(FlowableEmitter<LocationEvent> emitter) {
                this.emitter = emitter;
            }

            @Override
            public void dispose() {
                apiClient.unregisterConnectionCallbacks(listener);
                apiClient.unregisterConnectionFailedListener(listener);
                apiClient.disconnect();
            }

            @Override
            public boolean isDisposed() {
                // Reflects the emitter's cancellation state rather than whether dispose has run.
                return emitter.isCancelled();
            }
        }
    }
}
