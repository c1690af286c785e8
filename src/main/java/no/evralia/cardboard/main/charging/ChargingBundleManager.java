/*
 * Packs an active charge into a Bundle as a serializable extra and reads it back out.
 */
package no.evralia.cardboard.main.charging;

import android.os.Bundle;

import no.evralia.cardboard.main.charging.domain.ActiveCharge;

public class ChargingBundleManager {

	private static final String EXTRA_CHARGING = "EXTRA_CHARGING";

	public static Bundle createBundle(ActiveCharge activeCharge) {
		Bundle chargingBundle = new Bundle();
		// A null charge gives an empty bundle, which extractCharging reads back as null.
		if (activeCharge != null) {
			chargingBundle.putSerializable(EXTRA_CHARGING, activeCharge);
		}
		return chargingBundle;
	}

	public static ActiveCharge extractCharging(Bundle bundle) {
		ActiveCharge data = null;
		// A null bundle and a bundle without the key both yield null.
		if (bundle != null) {
			if (bundle.containsKey(EXTRA_CHARGING)) {
				data = (ActiveCharge) bundle.getSerializable(EXTRA_CHARGING);
			}
		}
		return data;
	}
}
