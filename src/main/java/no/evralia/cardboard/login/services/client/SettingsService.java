/*
 * Client service of type SETTINGS with a time selector style, a parking fee calculator flag, a
 * start duration mode and an extension period in minutes. The selector defaults to STANDARD_WHEEL,
 * while the duration mode stays null and the minutes stay 0 until assigned.
 */
package no.evralia.cardboard.login.services.client;

public class SettingsService extends ClientService {

    public TIME_SELECTOR_TYPE timeSelectorType;
    public boolean parkingFeeCalculator;
    public START_PARKING_DURATION startParkingDuration;
    public int extensionPeriodMinutes;

    public SettingsService() {
        super(ClientServiceType.SETTINGS);
        timeSelectorType = TIME_SELECTOR_TYPE.STANDARD_WHEEL;
    }

    public enum TIME_SELECTOR_TYPE {
        STANDARD_WHEEL,
        STANDARD_SLIDER,
        TRONDHEIM_SLIDER
    }

    public enum START_PARKING_DURATION {
        USER_SELECTABLE,
        CONTINUOUS_ONLY,
        PRE_DEFINED_ONLY
    }

}
