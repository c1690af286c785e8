/*
 * Saves the facilities service's two paths, its name and its filter flag under four keys in the
 * inherited sharedPrefs, and reassembles them on read. A null service is saved as null strings and
 * a false flag, and get always returns a FacilitiesService, never null.
 */
package no.evralia.cardboard.login.services.client.store;

import android.content.Context;

import no.evralia.cardboard.login.services.client.ClientService;
import no.evralia.cardboard.login.services.client.FacilitiesService;

public class FacilitiesServiceStore extends ClientServiceStore {

    private static final String KEY_SERVICE_FACILITIES_PATH = "KEY_SERVICE_FACILITIES_PATH";
    private static final String KEY_SERVICE_MAP_PATH = "KEY_SERVICE_MAP_PATH";
    private static final String KEY_SERVICE_FACILITIES_NAME = "KEY_SERVICE_FACILITIES_NAME";
    private static final String KEY_FILTER_FACILITIES_FEATURE = "KEY_FILTER_FACILITIES_FEATURE";

    public FacilitiesServiceStore(Context context) {
        super(context);
    }

    @Override
    public void save(ClientService service) {
        FacilitiesService facilitiesService = (FacilitiesService) service;

        // Android treats putString with null as removing the key, so saving null clears the three
        // strings; all four values go out in one edit applied asynchronously.
        sharedPrefs.edit()
                .putString(KEY_SERVICE_FACILITIES_PATH, facilitiesService != null ? facilitiesService.servicePath : null)
                .putString(KEY_SERVICE_MAP_PATH, facilitiesService != null ? facilitiesService.mapServicePath : null)
                .putString(KEY_SERVICE_FACILITIES_NAME, facilitiesService != null ? facilitiesService.name : null)
                .putBoolean(
                        KEY_FILTER_FACILITIES_FEATURE,
                        facilitiesService != null && facilitiesService.filterFacilitiesFeature)
                .apply();

    }

    @Override
    public ClientService get() {
        // Missing keys read back as null and false, so before any save the result is an object
        // with null paths and name and the filter feature off.
        String facilitiesPath = sharedPrefs.getString(KEY_SERVICE_FACILITIES_PATH, null);
        String mapPath = sharedPrefs.getString(KEY_SERVICE_MAP_PATH, null);
        String name = sharedPrefs.getString(KEY_SERVICE_FACILITIES_NAME, null);
        boolean hasFilterFacilitiesFeature = sharedPrefs.getBoolean(KEY_FILTER_FACILITIES_FEATURE, false);

        FacilitiesService facilitiesService = new FacilitiesService();
        facilitiesService.servicePath = facilitiesPath;
        facilitiesService.mapServicePath = mapPath;
        facilitiesService.name = name;
        facilitiesService.filterFacilitiesFeature = hasFilterFacilitiesFeature;

        return facilitiesService;
    }
}
