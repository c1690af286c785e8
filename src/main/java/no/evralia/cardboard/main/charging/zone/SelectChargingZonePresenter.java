/*
 * Presenter for the charging zone picker. It pushes the current Location into a debounced RxJava
 * pipeline that fetches zones from ChargingZoneFacade and hands the results to the weakly held
 * SelectChargingZoneActivity. Location permission is requested at construction, the location
 * provider is started in onStart and stopped in onStop, and each new fix both stores the location
 * and re-sorts the shown list. Choosing a working connector saves it as recent and finishes the
 * activity with it. unSubscribe disposes the pipeline and stops the provider.
 */
package no.evralia.cardboard.main.charging.zone;

import android.location.Location;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import no.evralia.cardboard.firebaseanalytics.FbAnalytics;
import no.evralia.cardboard.main.charging.comm.ChargingZoneFacade;
import no.evralia.cardboard.main.charging.domain.Connector;
import no.evralia.cardboard.main.charging.store.RecentChargingZoneStore;
import no.evralia.cardboard.utils.error.ErrorHandler;
import no.evralia.cardboard.utils.location.LocationPermissionHelper;
import no.evralia.cardboard.utils.location.LocationProviderWithStaticLocation;
import no.evralia.cardboard.utils.location.LocationReceiverAdmin;

class SelectChargingZonePresenter implements LocationReceiverAdmin {
    private final ChargingZoneFacade chargingPointsFacade;
    private final LocationProviderWithStaticLocation locationProvider;
    /**
     * Held weakly so the presenter does not keep the activity reachable; getActivity casts it back
     * on every use.
     */
    private final WeakReference activityWeakReference;
    private final ErrorHandler errorHandler;

    /**
     * Carries Location values into the pipeline built in initSubject; fetchChargingZones is the
     * only place that emits into it.
     */
    private PublishSubject subject;
    private Disposable disposable;
    /**
     * Starts as a new Location so a fetch before any fix still emits a non-null value; each fix
     * from onLocationChanged replaces it.
     */
    private Location location;
    /**
     * True while initLocation has started the provider and onStop has not yet stopped it; this
     * keeps repeated onStart calls from starting it twice.
     */
    private boolean isLocationInitialized;


    SelectChargingZonePresenter(SelectChargingZoneActivity activity, ChargingZoneFacade chargingPointsFacade, LocationProviderWithStaticLocation locationProvider, ErrorHandler errorHandler) {
        this.activityWeakReference = new WeakReference(activity);
        this.locationProvider = locationProvider;
        this.chargingPointsFacade = chargingPointsFacade;
        this.errorHandler = errorHandler;
        this.subject = PublishSubject.create();
        this.location = new Location("");

        // The pipeline must be subscribed before any fetch, because a PublishSubject drops values
        // sent while nothing observes it.
        initSubject();
        requestLocationUpdates();
    }

    void unSubscribe() {
        disposeDisposable();
        locationProvider.stop();
    }

    void onStart() {
        initLocation();
        fetchChargingZones();
    }

    void initLocation() {
        // The provider starts only when fine or coarse permission is held, and only once per
        // start/stop cycle.
        if (LocationPermissionHelper.hasFineOrCoarseLocationPermission(getActivity()) && !isLocationInitialized) {
            initLocationProvider();
            isLocationInitialized = true;
        }
    }

    void onStop() {
        locationProvider.stop();
        // Reset so that the next onStart starts the provider again.
        isLocationInitialized = false;
    }

    void fetchChargingZones() {
        // Clears the search bar, then re-requests zones for the last stored location.
        getActivity().setSearchBarText("");
        subject.onNext(location);

    }

    void onConnectorItemClicked(Connector data) {
        // Only functional connectors are stored as recent and returned to the caller; any other
        // connector only shows a toast.
        if (data.isFunctional()) {
            new RecentChargingZoneStore(getActivity()).save(data);
            getActivity().finishWithResult(data);
        } else {
            getActivity().showConnectorOutOfServiceErrorToast();
        }
    }


    void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // A granted permission starts the provider directly; a denial is logged and handed to
        // LocationPermissionHelper.
        if (LocationPermissionHelper.onRequestPermissionsGranted(requestCode, grantResults)) {
            FbAnalytics.logDoAcceptLocationPermission(getActivity());
            initLocationProvider();
        } else {
            FbAnalytics.logDoDeclineLocationPermission(getActivity());
            LocationPermissionHelper.onLocationDenied(getActivity());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The next fetch uses this fix, while the list already shown is re-sorted in place without
        // a new request.
        this.location = location;
        getActivity().sortListByLocation(location);
    }

    @Override
    public void onLocationFailed() {
    }

    @Override
    public void onLocationServicesDisabled() {
    }

    @Override
    public void onLocationServicesUnavailable() {
    }

    private void initSubject() {
        // Debounce keeps only the last location emitted within 150 ms: emissions at 0 ms and 100
        // ms lead to one request, for the second, 150 ms after it. concatMap runs requests one at
        // a time and in order, and results are handled on the main thread.
        disposable = subject
                .debounce(150, TimeUnit.MILLISECONDS)
                .doOnNext(next -> getActivity().showProgress())
                .concatMap(
                        latLng -> chargingPointsFacade.rxGetChargingZoneList(((Location) latLng).getLatitude(), ((Location) latLng).getLongitude())
                )
                .observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                    // Each result is either a zone List or an Exception. An empty list leaves the
                    // old list in place, and both cases end by refreshing the empty-list layout
                    // and hiding progress.
                    if (o instanceof List) {
                        List chargingZoneList = (List) o;
                        if (chargingZoneList.size() > 0) {
                            getActivity().populateList(chargingZoneList);
                        }
                    } else if (o instanceof Exception) {
                        errorHandler.handleError((Exception) o);
                    }
                    getActivity().updateEmptyListLayoutVisibility();
                    getActivity().hideProgress();
                });
    }

    private void requestLocationUpdates() {
        // Permission is asked for only when Google Play Services is present, no location
        // permission is held, and the helper says the user should be asked.
        if (LocationPermissionHelper.hasGooglePlayServices(getActivity())) {
            if (!LocationPermissionHelper.hasFineOrCoarseLocationPermission(getActivity())) {
                if (LocationPermissionHelper.shouldAskUserToGrantPermission(getActivity())) {
                    checkLocationPermission();
                }
            }
        }
    }

    private void checkLocationPermission() {
        if (!LocationPermissionHelper.hasFineOrCoarseLocationPermission(getActivity())) {
            if (LocationPermissionHelper.shouldAskUserToGrantPermission(getActivity())) {
                LocationPermissionHelper.requestLocationPermission(getActivity());
            }
        }
    }

    private void initLocationProvider() {
        locationProvider.setLocationReceiverAdmin(this);
        locationProvider.start(getActivity());
    }

    private void disposeDisposable() {
        // Disposing ends the pipeline, so later fetchChargingZones calls reach no subscriber.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private SelectChargingZoneActivity getActivity() {
        return (SelectChargingZoneActivity) activityWeakReference.get();
    }
}
