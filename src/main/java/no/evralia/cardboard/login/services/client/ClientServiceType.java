/*
 * Kinds of client service. Each ClientService subclass passes one of these to the base
 * constructor, so services can be told apart by their type field.
 */
package no.evralia.cardboard.login.services.client;

public enum ClientServiceType {
    TERMS,
    PAY,
    CC_PAY,
    CHARGE,
    FEATURE,
    FACILITIES,
    REALTIME_FACILITIES,
    ZONES,
    PRODUCTS,
    SETTINGS,
    PROVIDER,
    PROVIDERS,
    FEEDBACK,
    CUSTOM_MENU,
    AUTOMATIC_RECEIPT,
    UPDATE_PROFILE,
    REGISTER,
    BEACONS,
    WAITLIST,
    PRIVACY
}
