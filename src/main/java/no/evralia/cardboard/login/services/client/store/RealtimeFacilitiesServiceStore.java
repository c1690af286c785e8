/*
 * Persists the version number of a RealtimeFacilitiesService as an int in the inherited
 * sharedPrefs and treats only positive versions as a configured service.
 */
package no.evralia.cardboard.login.services.client.store;

import android.content.Context;

import no.evralia.cardboard.login.services.client.ClientService;
import no.evralia.cardboard.login.services.client.RealtimeFacilitiesService;

public class RealtimeFacilitiesServiceStore extends ClientServiceStore {

    private static final String KEY_VERSION = "KEY_VERSION";

    public RealtimeFacilitiesServiceStore(Context context) {
        super(context);
    }

    @Override
    public void save(ClientService service) {
        RealtimeFacilitiesService realtimeFacilitiesService = (RealtimeFacilitiesService) service;

        // A null service is stored as -1, the same value get uses when the key is missing.
        sharedPrefs.edit()
                .putInt(KEY_VERSION, realtimeFacilitiesService != null ? realtimeFacilitiesService.version : -1)
                .apply();
    }

    @Override
    public ClientService get() {
        int version = sharedPrefs.getInt(KEY_VERSION, -1);

        RealtimeFacilitiesService realtimeFacilitiesService = null;

        // Zero and negative values both mean no service: a saved version of 0 makes get return
        // null, while version 3 yields a service with version 3.
        if (version > 0) {
            realtimeFacilitiesService = new RealtimeFacilitiesService();
            realtimeFacilitiesService.version = version;
        }

        return realtimeFacilitiesService;
    }
}
