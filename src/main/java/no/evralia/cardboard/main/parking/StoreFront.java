/*
 * Lists the channels a parking can be recorded as coming from.
 */
package no.evralia.cardboard.main.parking;

public enum StoreFront {
    PARKO_APP,
    USER_WEB,
    ADMIN_WEB,
    BUSINESS_WEB,
    AGENT_WEB,
    KIOSK_WEB,
    AUTOPARK,
    SMS,
    UNKNOWN
}
