/*
 * Turns a charging-zone list response into ChargingZone domain objects. The public entry point
 * walks each zone, and private fromTransport overloads, chosen by argument type, descend into the
 * operator, charge points, connectors and connector status. Null checks cover only the response,
 * the zone list, the zone position and the connector status. The other nested values are read
 * directly.
 */
package no.evralia.cardboard.main.charging.comm;

import java.util.ArrayList;
import java.util.List;

import no.evralia.cardboard.main.charging.domain.ChargePoint;
import no.evralia.cardboard.main.charging.domain.ChargingZone;
import no.evralia.cardboard.main.charging.domain.Connector;
import no.evralia.cardboard.main.charging.domain.ConnectorStatus;
import no.evralia.cardboard.main.charging.domain.Operator;
import no.evralia.cardboard.transport.TChargePoint;
import no.evralia.cardboard.transport.TChargingZone;
import no.evralia.cardboard.transport.TChargingZonesResponse;
import no.evralia.cardboard.transport.TConnector;
import no.evralia.cardboard.transport.TConnectorStatus;
import no.evralia.cardboard.transport.TOperator;

public class ChargingPointsResponseMapper {
    /**
     * A null response or a null zone list gives an empty list, never null. The result is a raw
     * List of ChargingZone.
     */
    public static List fromTransport(TChargingZonesResponse tChargingZonesResponse) {
        List<ChargingZone> parkingZones = new ArrayList<>();
        if (tChargingZonesResponse != null && tChargingZonesResponse.zones != null) {
            for (TChargingZone parkingZone : tChargingZonesResponse.zones) {
                parkingZones.add(fromTransport(parkingZone));
            }
        }
        return parkingZones;
    }

    private static ChargingZone fromTransport(TChargingZone tChargingZone) {
        ChargingZone zone = new ChargingZone();
        zone.id = tChargingZone.id;
        zone.name = tChargingZone.name;
        // Without a position, lat and lng keep whatever values the ChargingZone constructor leaves
        // them.
        if (tChargingZone.position != null) {
            zone.lat = tChargingZone.position.latitude;
            zone.lng = tChargingZone.position.longitude;
        }
        zone.operator = fromTransport(tChargingZone.operator);
        zone.chargePoints = fromTransport(tChargingZone.chargePoints);
        zone.distance = tChargingZone.distance;
        zone.parkingPriceInformation = tChargingZone.parkingPriceInformation;
        return zone;

    }

    /**
     * Each charge point keeps its id, and its connectors are converted in array order.
     */
    private static List fromTransport(TChargePoint[] chargePoints) {
        List<ChargePoint> res = new ArrayList<>();
        for (TChargePoint chargePoint : chargePoints) {
            res.add(new ChargePoint(chargePoint.id,
                    fromTransport(chargePoint.connectors)));
        }
        return res;
    }

    private static List fromTransport(TConnector[] connectors) {
        List<Connector> res = new ArrayList<>();
        for (TConnector connector : connectors) {
            // A fresh builder is used for each connector, so no field carries over from the
            // previous one.
            Connector.Builder builder = new Connector.Builder();
            builder.setId(connector.id);
            builder.setType(connector.type);
            builder.setTariffDefinition(connector.tariffDefinition);
            builder.setConnectorStatus(fromTransport(connector.status));

            res.add(builder.build());
        }
        return res;
    }

    private static ConnectorStatus fromTransport(TConnectorStatus status) {
        if (status == null) {
            return null;
        }
        // Maps by name: the text from the transport status's toString() is looked up as a
        // ConnectorStatus constant.
        return ConnectorStatus.valueOf(status.toString());
    }

    private static Operator fromTransport(TOperator operator) {
        // The arguments are passed in the order id, logo URL, name.
        return new Operator(operator.id, operator.logoUrl, operator.name);
    }
}
