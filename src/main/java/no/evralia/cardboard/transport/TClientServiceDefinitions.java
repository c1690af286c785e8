/*
 * Bundle of per-client service settings sent in TClientServicesResponse: one optional section per
 * feature, plus a few scalar settings with defaults.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TClientServiceDefinitions implements Serializable {

    /**
     * Section references stay null unless assigned.
     */
    public TClientServiceRealtimeFacilities pspaces;
    public TClientServiceFacilities facilities;
    public TClientServiceZones zones;
    public TClientServiceReservations reservations;
    public TClientServicePermitProducts products;
    public TClientServicePayment pay;
    public TClientServiceProviderInfo[] providers;
    public TClientServiceCCPay ccpay;
    public TClientServiceRegistration registration;
    public TClientServiceUpdateProfile updateProfile;
    public TClientServicePrivacy privacy;
    public TClientServiceFeedback feedback;
    public TClientServiceTerms terms;
    public TClientServiceCharging charging;
    public TClientServiceAutomaticReceipt automaticReceipt;
    public TClientServiceCustomMenu cmenu;
    public TClientServiceBeacons beacons;
    /**
     * Typed as TClientServiceCCPay, the same settings class as ccpay.
     */
    public TClientServiceCCPay payex;
    public TClientServiceParkingRules prules;

    /**
     * The fee calculator is off by default.
     */
    public boolean parkingFeeCalculator = false;

    /**
     * Plain int setting that defaults to 0.
     */
    public int parkingTimeSelectorType = 0;
    public boolean parkingFeature = true;
    /**
     * Defaults to USER_SELECTABLE.
     */
    public TStartParkingDuration startParkingDuration = TStartParkingDuration.USER_SELECTABLE;
    /**
     * Defaults to 0 minutes; TClientServiceProviderInfo carries its own field of the same name,
     * also 0 by default.
     */
    public int extensionPeriodMinutes = 0;
    public TClientServiceProviderInfo provider;

    public String description;
}
