/*
 * Domain permit categories; PermitCategoryMarshaller never returns UNKNOWN when mapping transport
 * values.
 */
package no.evralia.cardboard.permit.domain;

import java.io.Serializable;

public enum PermitCategoryType implements Serializable {
    STUDDED_TIRES_TICKET, AUTOPARK, CRAFTSMAN_PERMIT, RESIDENT_PERMIT, COMPANY_PERMIT, PERMIT, PARKING, UNKNOWN, CHARGING, BIKE_PARKING, BOAT_PARKING
}
