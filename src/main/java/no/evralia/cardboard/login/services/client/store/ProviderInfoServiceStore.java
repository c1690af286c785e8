/*
 * Stores the single ProviderInfo of a ProviderInfoService as a Gson JSON array in the inherited
 * sharedPrefs, and rebuilds the service from the array's first element.
 */
package no.evralia.cardboard.login.services.client.store;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.evralia.cardboard.login.services.client.ClientService;
import no.evralia.cardboard.login.services.client.ProviderInfoService;
import no.evralia.cardboard.main.history.domain.ProviderInfo;

public class ProviderInfoServiceStore extends ClientServiceStore {

    private static final String KEY_PROVIDERS_LIST = "KEY_PROVIDERS_LIST";

    public ProviderInfoServiceStore(Context context) {
        super(context);
    }

    @Override
    public void save(ClientService service) {
        // The list holds one provider for a non-null service and none for null, so saving null
        // stores an empty JSON array rather than removing the key.
        List<ProviderInfo> serviceList = new ArrayList<>();
        ProviderInfoService providerInfoService = (ProviderInfoService) service;
        if (providerInfoService != null) {
            serviceList.add(providerInfoService.provider);
        }
        Gson gson = new Gson();
        String providersListString = gson.toJson(serviceList);
        sharedPrefs.edit().putString(KEY_PROVIDERS_LIST, providersListString).apply();
    }

    @Override
    public ClientService get() {
        ClientService clientService = null;
        // A missing key means nothing was ever saved, and null is returned without parsing.
        if (sharedPrefs.contains(KEY_PROVIDERS_LIST)) {
            Gson gson = new Gson();
            String providersListString = sharedPrefs.getString(KEY_PROVIDERS_LIST, null);
            // Gson parses the text into a ProviderInfo array, which Arrays.asList wraps as a
            // fixed-size list.
            List<ProviderInfo> providerInfoList = Arrays.asList(gson.fromJson(providersListString, ProviderInfo[].class));

            // An empty list is stored when no service was saved
            if (!providerInfoList.isEmpty()) {
                clientService = new ProviderInfoService(providerInfoList.get(0));
            }
        }
        return clientService;
    }
}
