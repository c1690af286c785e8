/*
 * Stores the settings service's extension minutes, fee-calculator flag, start-parking duration and
 * time-selector type in the inherited sharedPrefs, and always returns a SettingsService on read.
 * Missing values fall back to 0, false, USER_SELECTABLE and STANDARD_WHEEL, the same values a null
 * save writes.
 */
package no.evralia.cardboard.login.services.client.store;

import android.content.Context;

import no.evralia.cardboard.login.services.client.ClientService;
import no.evralia.cardboard.login.services.client.SettingsService;

public class SettingsServiceStore extends ClientServiceStore {

    private static final String KEY_EXTENTION_MINUTES = "KEY_EXTENTION_MINUTES";
    private static final String KEY_PARKING_FEE_CALCULATOR_ENABLED = "KEY_PARKING_FEE_CALCULATOR_ENABLED";
    private static final String KEY_START_PARKING_DURATION = "KEY_START_PARKING_DURATION";
    private static final String KEY_TIME_SELECTOR_TYPE = "KEY_TIME_SELECTOR_TYPE";

    /**
     * The duration enum is stored by ordinal, so reordering or inserting START_PARKING_DURATION
     * constants changes which constant a saved int maps to.
     */
    private final int defaultStartParking = SettingsService.START_PARKING_DURATION.USER_SELECTABLE.ordinal();
    /**
     * The selector enum is stored by name, so renaming a TIME_SELECTOR_TYPE constant makes valueOf
     * throw IllegalArgumentException for values saved under the old name.
     */
    private final String defaultTimeSelector = SettingsService.TIME_SELECTOR_TYPE.STANDARD_WHEEL.name();

    public SettingsServiceStore(Context context) {
        super(context);
    }

    @Override
    public void save(ClientService service) {
        SettingsService settingsService = (SettingsService) service;

        // All four values go out in one edit, applied asynchronously.
        sharedPrefs.edit()
                .putInt(KEY_EXTENTION_MINUTES, settingsService != null ? settingsService.extensionPeriodMinutes : 0)
                .putBoolean(
                        KEY_PARKING_FEE_CALCULATOR_ENABLED,
                        settingsService != null && settingsService.parkingFeeCalculator)
                .putInt(
                        KEY_START_PARKING_DURATION,
                        settingsService != null ? settingsService.startParkingDuration.ordinal() : defaultStartParking)
                .putString(
                        KEY_TIME_SELECTOR_TYPE,
                        settingsService != null ? settingsService.timeSelectorType.name() : defaultTimeSelector)
                .apply();
    }

    @Override
    public ClientService get() {
        final SettingsService settingsService = new SettingsService();

        settingsService.extensionPeriodMinutes = sharedPrefs.getInt(KEY_EXTENTION_MINUTES, 0);
        settingsService.parkingFeeCalculator = sharedPrefs.getBoolean(KEY_PARKING_FEE_CALCULATOR_ENABLED, false);
        // values() is indexed directly, so a stored ordinal outside the array throws
        // ArrayIndexOutOfBoundsException.
        settingsService.startParkingDuration = SettingsService.START_PARKING_DURATION
                .values()[
                        sharedPrefs.getInt(KEY_START_PARKING_DURATION, defaultStartParking)
                    ];
        settingsService.timeSelectorType = SettingsService.TIME_SELECTOR_TYPE.valueOf(
                sharedPrefs.getString(KEY_TIME_SELECTOR_TYPE, defaultTimeSelector));

        return settingsService;
    }
}
