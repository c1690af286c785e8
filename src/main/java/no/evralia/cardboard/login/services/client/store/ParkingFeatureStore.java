/*
 * Holds the parking-feature flag in the inherited sharedPrefs and in a nullable cached Boolean,
 * through one instance created from the application context on the first getInstance call. Every
 * public method is synchronized on that instance, so cache and preferences change under one lock.
 * save updates preferences first and then the cache; clearCache forces the next read back to
 * preferences.
 */
package no.evralia.cardboard.login.services.client.store;

import android.content.Context;

import no.evralia.cardboard.ParkoApplication;
import no.evralia.cardboard.login.services.client.ClientService;
import no.evralia.cardboard.login.services.client.ParkingFeatureService;

public class ParkingFeatureStore extends ClientServiceStore{
    private static final String KEY_PARKING_FEATURE = "KEY_PARKING_FEATURE";

    private static ParkingFeatureStore instance;

    /**
     * Null means not yet loaded; get reads preferences on a miss without keeping the result,
     * whereas getHasParkingFeature keeps it.
     */
    private Boolean hasParkingFeature;

    private ParkingFeatureStore(Context context) {
        super(context);
    }

    public static synchronized ParkingFeatureStore getInstance(){
        if(instance == null){
            instance = new ParkingFeatureStore(ParkoApplication.getContext());
        }

        return instance;
    }

    @Override
    public synchronized void save(ClientService service) {
        ParkingFeatureService parkingFeatureService = (ParkingFeatureService) service;

        // commit returns only after the value is on disk, and the cache is set after that.
        sharedPrefs.edit()
                .putBoolean(KEY_PARKING_FEATURE, parkingFeatureService.hasParkingFeature).commit();
        hasParkingFeature = parkingFeatureService.hasParkingFeature;
    }

    @Override
    public synchronized ClientService get() {
        boolean hasParkingFeature = this.hasParkingFeature != null ? this.hasParkingFeature :
                sharedPrefs.getBoolean(KEY_PARKING_FEATURE, false);

        ParkingFeatureService parkingFeature = new ParkingFeatureService();
        parkingFeature.hasParkingFeature = hasParkingFeature;

        return  parkingFeature;
    }

    /**
     * Empties the cache, so the next read goes to preferences after the file has been cleared.
     */
    public synchronized void clearCache() {
        hasParkingFeature = null;
    }

    public synchronized boolean getHasParkingFeature() {
        if(hasParkingFeature == null){
            hasParkingFeature = sharedPrefs.getBoolean(KEY_PARKING_FEATURE, false);
        }
        return hasParkingFeature;
    }
}
