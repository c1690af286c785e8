/*
 * A stateless singleton reached through INSTANCE; it declares no methods.
 */
package no.evralia.cardboard.beacon;

public final class BeaconHelper {
    public static final BeaconHelper INSTANCE = new BeaconHelper();

    private BeaconHelper() {
    }
}
