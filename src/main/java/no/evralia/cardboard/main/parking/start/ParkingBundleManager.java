/*
 * Moves a Parking into and out of Android Bundles and Intents under the one key "EXTRA_PARKING".
 * createBundle writes the parking, createResultIntent wraps that bundle in an empty Intent for a
 * screen result, and extractParking reads it back.
 */
package no.evralia.cardboard.main.parking.start;

import android.content.Intent;
import android.os.Bundle;

import no.evralia.cardboard.main.parking.Parking;

public class ParkingBundleManager {

  public static Bundle createBundle(Parking parking) {
    Bundle bundle = new Bundle();
    // A null parking yields an empty bundle rather than one holding a null entry.
    if (parking != null) {
      bundle.putSerializable("EXTRA_PARKING", parking);
    }

    return bundle;
  }

  public static Parking extractParking(Bundle bundle) {
    // Returns null when either the bundle or the key is absent.
    if (bundle != null && bundle.containsKey("EXTRA_PARKING")) {
      return (Parking) bundle.getSerializable("EXTRA_PARKING");
    }

    return null;
  }

  public static Intent createResultIntent(Parking parking) {
    Intent intent = new Intent();
    intent.putExtras(createBundle(parking));
    return intent;
  }
}
