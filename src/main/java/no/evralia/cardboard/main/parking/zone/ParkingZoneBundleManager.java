/*
 * Packs and unpacks parking-zone screen arguments in an Android Bundle under fixed string keys:
 * the zone itself, a display type, a read-only flag and a flag to determine the nearest zone. Each
 * add or create method writes one key, and its matching extract method reads that key back,
 * returning null or false when the bundle is null or the key is absent.
 */
package no.evralia.cardboard.main.parking.zone;

import android.os.Bundle;

import no.evralia.cardboard.main.parking.zone.details.ParkingZoneMapFragment.ZoneDisplayType;

public class ParkingZoneBundleManager {

    private static final String EXTRA_PARKING_ZONE = "EXTRA_PARKING_ZONE";
    private static final String EXTRA_PARKING_ZONE_DISPLAY_TYPE = "EXTRA_PARKING_ZONE_DISPLAY_TYPE";
    private static final String EXTRA_PARKING_READ_ONLY = "EXTRA_PARKING_READ_ONLY";
    private static final String EXTRA_PARKING_DETERMINE_NEAREST = "EXTRA_PARKING_DETERMINE_NEAREST";


    public static Bundle createBundle(ParkingZone zone) {
        Bundle bundle = new Bundle();
        if (zone != null) {
            bundle.putSerializable(EXTRA_PARKING_ZONE, zone);
        }

        return bundle;
    }

    /**
     * The key is stored with a null value. extractParkingZone therefore returns null, yet
     * containsKey is true, unlike createBundle(null), which leaves the key absent.
     */
    public static Bundle createPopStackBundle() {
        Bundle bundle = new Bundle();
        ParkingZone zone = null;
        bundle.putSerializable(EXTRA_PARKING_ZONE, zone);
        return bundle;
    }

    public static ParkingZone extractParkingZone(Bundle bundle) {
        if (bundle != null && bundle.containsKey(EXTRA_PARKING_ZONE)) {
            return (ParkingZone) bundle.getSerializable(EXTRA_PARKING_ZONE);
        }
        return null;
    }

    /**
     * The bundle must be non-null; a null display type leaves the key unset.
     */
    public static void addDisplayType(Bundle bundle, ZoneDisplayType displayType) {
        if (displayType != null) {
            bundle.putSerializable(EXTRA_PARKING_ZONE_DISPLAY_TYPE, displayType);
        }
    }
    public static ZoneDisplayType extractParkingZoneDisplayType(Bundle bundle) {
        if (bundle != null && bundle.containsKey(EXTRA_PARKING_ZONE_DISPLAY_TYPE)) {
            return (ZoneDisplayType) bundle.getSerializable(EXTRA_PARKING_ZONE_DISPLAY_TYPE);
        }
        return null;
    }
    public static void addReadOnlyFlag(Bundle bundle, boolean readOnly) {
        bundle.putBoolean(EXTRA_PARKING_READ_ONLY, readOnly);
    }
    public static void addDetermineNearestZoneFlag(Bundle bundle, boolean determineNearest) {
        bundle.putBoolean(EXTRA_PARKING_DETERMINE_NEAREST, determineNearest);
    }
    public static boolean extractReadOnlyFlag(Bundle bundle) {
        return bundle != null && bundle.containsKey(EXTRA_PARKING_READ_ONLY) && bundle.getBoolean(EXTRA_PARKING_READ_ONLY);
    }
    public static boolean extractDetermineNearestFlag(Bundle bundle) {
        return bundle != null && bundle.containsKey(EXTRA_PARKING_DETERMINE_NEAREST) && bundle.getBoolean(EXTRA_PARKING_DETERMINE_NEAREST);
    }
}
