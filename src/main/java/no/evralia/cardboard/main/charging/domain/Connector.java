/*
 * Represents a single connector whose id, type, tariff text and status are fixed at construction,
 * while its facility name and zone id stay mutable. isFunctional and matchesFilter feed the
 * counting and filtering in ChargePoint. The Builder collects values through setters and passes
 * them unchanged to the constructor.
 */
package no.evralia.cardboard.main.charging.domain;

import android.text.TextUtils;

import java.io.Serializable;

import no.evralia.cardboard.main.parking.zone.list.MatchMarker;

public class Connector implements Serializable {
    public final String id;
    public final String type;
    public final String tariffDefinition;
    public final ConnectorStatus connectorStatus;
    public String facilityName;
    public String chargingZoneId;

    public Connector(String id, String type, String tariffDefinition, ConnectorStatus connectorStatus) {
        this.id = id;
        this.type = type;
        this.tariffDefinition = tariffDefinition;
        this.connectorStatus = connectorStatus;
    }

    /**
     * FAULTED, UNAVAILABLE and UNKNOWN are not functional; a null status makes the switch throw
     * NullPointerException.
     */
    public boolean isFunctional() {
        switch (connectorStatus) {
            case AVAILABLE:
            case OCCUPIED:
            case RESERVED:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the id alone, so a connector prints as its id, which may be null.
     */
    @Override
    public String toString() {
        return id;
    }

    public static class Builder {
        private String id;
        private String type;
        private String tariffDefinition;
        private ConnectorStatus connectorStatus;

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTariffDefinition(String tariffDefinition) {
            this.tariffDefinition = tariffDefinition;
        }

        public void setConnectorStatus(ConnectorStatus status) {
            this.connectorStatus = status;

        }

        /**
         * Unset fields arrive as null; facilityName and chargingZoneId are not set through the
         * builder.
         */
        public Connector build() {
            return new Connector(id, type, tariffDefinition, connectorStatus);
        }
    }

    /**
     * Matches on the id only, not on type or facility name; an empty or null filter matches every
     * connector.
     */
    public boolean matchesFilter(String filter) {
        return TextUtils.isEmpty(filter)
                || MatchMarker.textMatchesFilter(id, filter);
    }
}
