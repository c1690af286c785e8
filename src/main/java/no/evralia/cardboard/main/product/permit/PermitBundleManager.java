/*
 * Moves a Permit into and out of Android Bundles and result Intents under one fixed key, using
 * Java serialization.
 */
package no.evralia.cardboard.main.product.permit;

import android.content.Intent;
import android.os.Bundle;

public class PermitBundleManager {
    private static final String EXTRA_PERMIT = "EXTRA_PERMIT";

    public static Bundle createBundle(Permit permit) {
        Bundle bundle = new Bundle();
        // A null permit gives an empty bundle, which extractPermit turns back into null because
        // the key is absent.
        if (permit != null) {
            bundle.putSerializable(EXTRA_PERMIT, permit);
        }
        return bundle;
    }

    public static Permit extractPermit(Bundle bundle) {
        if (bundle != null && bundle.containsKey(EXTRA_PERMIT)) {
            return (Permit) bundle.getSerializable(EXTRA_PERMIT);
        }
        return null;
    }


    public static Intent createResultIntent(Permit permit) {
        // With no permit, callers receive null instead of an Intent without extras.
        if (permit != null) {
            Intent intent = new Intent();
            intent.putExtras(createBundle(permit));
            return intent;
        }
        return null;
    }
}
