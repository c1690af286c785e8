package no.evralia.cardboard.utils.location;

import com.google.android.gms.location.LocationListener;

/**
 * Receives location fixes plus three distinct failure signals from
 * LocationProviderWithStaticLocation.
 */
public interface LocationReceiverAdmin extends LocationListener {

	/**
	 * Sent when no fix has arrived within the timeout, or when a connection fails for a reason
	 * other than service availability.
	 */
	void onLocationFailed();

	void onLocationServicesDisabled();

	/**
	 * Called when the location services are missing, outdated, disabled or invalid.
	 */
	void onLocationServicesUnavailable();
}
