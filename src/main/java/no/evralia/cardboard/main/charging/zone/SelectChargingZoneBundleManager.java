package no.evralia.cardboard.main.charging.zone;

import android.os.Bundle;

import no.evralia.cardboard.main.charging.domain.Connector;

/**
 * Packs the connector chosen in SelectChargingZoneActivity into its result bundle and reads it back.
 */
public class SelectChargingZoneBundleManager {

	/**
	 * Both methods must use this same key, or the connector put in by createBundle is never found.
	 */
	private static final String EXTRA_CONNECTOR = "EXTRA_CONNECTOR";

	/**
	 * A null connector gives an empty bundle, which extractConnector turns back into null.
	 */
	public static Bundle createBundle(Connector connector) {
		Bundle connectorBundle = new Bundle();
		if (connector != null) {
			connectorBundle.putSerializable(EXTRA_CONNECTOR, connector);
		}
		return connectorBundle;
	}

	/**
	 * Returns null for a null bundle or one without the connector key.
	 */
	public static Connector extractConnector(Bundle bundle) {
		Connector data = null;
		if (bundle != null) {
			if (bundle.containsKey(EXTRA_CONNECTOR)) {
				// The cast relies on createBundle being the only writer, which stores only a
				// Connector under this key.
				data = (Connector) bundle.getSerializable(EXTRA_CONNECTOR);
			}
		}
		return data;
	}
}
