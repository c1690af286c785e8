package no.evralia.cardboard.main.parkingfacility.interfaces;

/**
 * Actions a map screen hands to its host: purchase by path, opening the list, location-permission
 * prompting, exception handling and analytics for clicks.
 */
public interface ParkingFacilityMapActivityCallbacks {
    void onPurchaseElementClicked(String path);

    void startListActivity();

    boolean shouldAskUserToGrantPermission();

    void askForLocationPermission();

    void handleException(Exception e);

    void logParkingFacilityClickToAnalytics(String facilityName);

    void logMapLayerPointClickToAnalytics(String pointName);
}
