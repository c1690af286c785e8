/*
 * Stand-in for Google Play services on the device. Robolectric's device has no Play services
 * package, so the availability check that the app makes before it uses the device's position
 * answers here that they are installed. Tests that play a device with Play services name this
 * class in their @Config(shadows = ...).
 */
package no.evralia.standin;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
public class ShadowGoogleApiAvailability {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS; the library checks the device.
        return ConnectionResult.SUCCESS;
    }
}
