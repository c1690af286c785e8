/*
 * Stores a CustomMenuService as one Gson JSON string under CUSTOM_MENU_KEY in its own
 * "custom.menu.storage.file" preferences file, apart from the inherited sharedPrefs. save
 * serializes the service and writes it with apply; get reads the string back and parses it, or
 * yields null when nothing usable is stored.
 */
package no.evralia.cardboard.login.services.client.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortevio.aquarius.utils.StringUtils;
import com.google.gson.Gson;

import no.evralia.cardboard.login.services.client.ClientService;
import no.evralia.cardboard.login.services.client.CustomMenuService;

class CustomMenuServiceStore extends ClientServiceStore {

    private static final String CUSTOM_MENU_STORAGE_FILE = "custom.menu.storage.file";
    private static final String CUSTOM_MENU_KEY = "custom.menu.key";

    /**
     * This file, not the inherited sharedPrefs, holds the menu JSON; both save and get use it.
     */
    private SharedPreferences sharedPreferences;
    private Gson gson;

    CustomMenuServiceStore(Context context) {
        super(context);
        this.sharedPreferences = context.getSharedPreferences(CUSTOM_MENU_STORAGE_FILE, 0);
        this.gson = new Gson();
    }

    @Override
    public void save(ClientService service) {
        // Throws ClassCastException for other ClientService types.
        CustomMenuService customMenuService = (CustomMenuService) service;
        saveCustomMenuService(customMenuService);
    }

    @Override
    public ClientService get() {
        return loadCustomMenuService();
    }

    private void saveCustomMenuService(CustomMenuService customMenuService) {
        String jsonServiceString = gson.toJson(customMenuService, CustomMenuService.class);
        writeJsonStringToFile(jsonServiceString, CUSTOM_MENU_KEY);
    }

    private void writeJsonStringToFile(String jsonString, String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, jsonString);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate get already sees the new JSON.
        editor.apply();
    }

    private CustomMenuService loadCustomMenuService() {
        CustomMenuService customMenuService;
        String jsonString = getJsonStringFromFile(CUSTOM_MENU_KEY);
        // getJsonStringFromFile gives null before any save; StringUtils.isEmpty decides when to
        // return null instead of parsing.
        if (StringUtils.isEmpty(jsonString)){
            customMenuService = null;
        }
        else{
            customMenuService = createCustomerMenuService(jsonString);
        }

        return customMenuService;
    }

    private String getJsonStringFromFile(String fileKey) {
        return sharedPreferences.getString(fileKey, null);
    }

    private CustomMenuService createCustomerMenuService(String customMenuServiceJson) {
        return gson.fromJson(customMenuServiceJson, CustomMenuService.class);
    }
}
