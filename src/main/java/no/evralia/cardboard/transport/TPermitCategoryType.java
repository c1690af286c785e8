/*
 * Kinds of permit, also used as shop types and page element categories.
 */
package no.evralia.cardboard.transport;

public enum TPermitCategoryType {
    STUDDED_TIRES_TICKET,
    AUTOPARK,
    CRAFTSMAN_PERMIT,
    RESIDENT_PERMIT,
    COMPANY_PERMIT,
    PERMIT,
    PARKING,
    CHARGING,
    BIKE_PARKING,
    BOAT_PARKING,
}
