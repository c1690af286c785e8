/*
 * Lists storefronts: an app, several web front ends, autopark and SMS.
 */
package no.evralia.cardboard.transport;

public enum TStorefront {
    PARKO_APP,
    USER_WEB,
    ADMIN_WEB,
    BUSINESS_WEB,
    AGENT_WEB,
    KIOSK_WEB,
    AUTOPARK,
    SMS,
}
