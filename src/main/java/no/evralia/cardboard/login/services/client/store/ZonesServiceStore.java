/*
 * Persists a zones service's two path strings in shared preferences and rebuilds a service from
 * them. save writes both keys, and writes null to both when given null, which SharedPreferences
 * treats as removing them. get returns null only when both stored values are absent, so a saved
 * null service reads back as no service. The sharedPrefs field comes from the parent store.
 */
package no.evralia.cardboard.login.services.client.store;

import android.content.Context;

import no.evralia.cardboard.login.services.client.ClientService;
import no.evralia.cardboard.login.services.client.ZonesService;

public class ZonesServiceStore extends ClientServiceStore {

	private static final String KEY_SERVICE_PATH = "KEY_SERVICE_PATH";
	private static final String KEY_SERVICE_PATH_NEAR_ASSIST = "KEY_SERVICE_PATH_NEAR_ASSIST";

	public ZonesServiceStore(Context context) {
		super(context);

	}

	@Override
	public void save(ClientService clientService) {
		// The cast throws ClassCastException for any other service type; a null argument passes
		// through and clears both keys.
		ZonesService zonesService = (ZonesService) clientService;

		sharedPrefs.edit().putString(KEY_SERVICE_PATH, zonesService != null ? zonesService.servicePath : null)
				.putString(KEY_SERVICE_PATH_NEAR_ASSIST, zonesService != null ? zonesService.servicePathNearAssist : null)
				.apply();
	}

	@Override
	public ClientService get() {
		String servicePath = sharedPrefs.getString(KEY_SERVICE_PATH, null);
		String servicePathNearAssist = sharedPrefs.getString(KEY_SERVICE_PATH_NEAR_ASSIST, null);

		// A service with only one path stored is still returned, with the other path left null.
		if (servicePath == null && servicePathNearAssist == null)
			return null;

		ZonesService zonesService = new ZonesService();
		zonesService.servicePath = servicePath;
		zonesService.servicePathNearAssist = servicePathNearAssist;
		return zonesService;
	}
}
