/*
 * Keeps the charging-feature flag in the inherited sharedPrefs and in a nullable cached Boolean,
 * through one instance built from the application context. Every public method is synchronized on
 * that instance, so cache and preferences change under one lock. save writes preferences first and
 * then the cache; clearCache sends the next read back to preferences.
 */
package no.evralia.cardboard.login.services.client.store;

import android.content.Context;

import no.evralia.cardboard.ParkoApplication;
import no.evralia.cardboard.login.services.client.ChargingService;
import no.evralia.cardboard.login.services.client.ClientService;

public class ChargingFeatureStore extends ClientServiceStore{
    private static final String KEY_CHARGING_FEATURE = "KEY_CHARGING_FEATURE";

    private static ChargingFeatureStore instance;

    /**
     * Null means not yet loaded; get reads preferences on a miss without storing the result,
     * whereas getHasChargingFeature stores it.
     */
    private Boolean hasChargingFeature;

    private ChargingFeatureStore(Context context) {
        super(context);
    }

    public static synchronized ChargingFeatureStore getInstance(){
        if(instance == null){
            instance = new ChargingFeatureStore(ParkoApplication.getContext());
        }

        return instance;
    }

    @Override
    public synchronized void save(ClientService service) {
        ChargingService chargingService = (ChargingService) service;

        // commit blocks until the value is on disk, and only afterwards is the cache set.
        sharedPrefs.edit()
                .putBoolean(KEY_CHARGING_FEATURE, chargingService.hasChargingFeature).commit();
        hasChargingFeature = chargingService.hasChargingFeature;
    }

    @Override
    public synchronized ClientService get() {
        boolean hasChargingFeature = this.hasChargingFeature != null ? this.hasChargingFeature :
                sharedPrefs.getBoolean(KEY_CHARGING_FEATURE, false);

        ChargingService chargingService = new ChargingService();
        chargingService.hasChargingFeature = hasChargingFeature;

        return  chargingService;
    }

    /**
     * Empties the cache, so the next read goes to preferences after the file has been cleared.
     */
    public synchronized void clearCache() {
        hasChargingFeature = null;
    }

    public synchronized boolean getHasChargingFeature() {
        if(hasChargingFeature == null){
            hasChargingFeature = sharedPrefs.getBoolean(KEY_CHARGING_FEATURE, false);
        }
        return hasChargingFeature;
    }
}
