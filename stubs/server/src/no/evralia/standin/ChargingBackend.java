/*
 * Stand-in for the EV charging part of the parking service's API: charging/list, charging/start,
 * charging/status, charging/stop and charging/active. In memory, with real rules: its own charging
 * zones (charging-zones.json) with positions, sorted by distance from the position the app sends;
 * connectors with statuses (out of service ones refused, one in use shown as OCCUPIED); a charge
 * that goes REQUESTED -> ACTIVE -> STOPPING -> STOPPED on the wall clock, its energy (from the
 * connector's power) and price (from its price per kWh) growing while it charges.
 */
package no.evralia.standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import no.evralia.cardboard.transport.TChargePoint;
import no.evralia.cardboard.transport.TCharging;
import no.evralia.cardboard.transport.TChargingListResponse;
import no.evralia.cardboard.transport.TChargingStatus;
import no.evralia.cardboard.transport.TChargingStatusRequest;
import no.evralia.cardboard.transport.TChargingStatusResponse;
import no.evralia.cardboard.transport.TChargingZone;
import no.evralia.cardboard.transport.TChargingZonesRequest;
import no.evralia.cardboard.transport.TChargingZonesResponse;
import no.evralia.cardboard.transport.TConnector;
import no.evralia.cardboard.transport.TConnectorStatus;
import no.evralia.cardboard.transport.TErrorCode;
import no.evralia.cardboard.transport.TOperator;
import no.evralia.cardboard.transport.TPermitCategoryType;
import no.evralia.cardboard.transport.TPosition;
import no.evralia.cardboard.transport.TStartChargingRequest;
import no.evralia.cardboard.transport.TStartChargingResponse;
import no.evralia.cardboard.transport.TStopChargingRequest;
import no.evralia.columbia.transport.TBaseResponse;

public class ChargingBackend {

    /** A charging zone as charging-zones.json holds it. */
    static class Zone {
        String id;
        String name;
        double latitude;
        double longitude;
        TOperator operator;
        String parkingPriceInformation;
        List<ChargePoint> chargePoints;
    }

    static class ChargePoint {
        String id;
        List<Connector> connectors;
    }

    /** A connector: its power and price give a charge's energy and fee; status is its hardware state. */
    static class Connector {
        String id;
        String type;
        double powerKw;
        int centsPerKwh;
        TConnectorStatus status;
    }

    static class Data {
        int startSeconds;
        int stopSeconds;
        List<Zone> zones;
    }

    /** One charge. Its status follows from the times it was requested and asked to stop. */
    class Charge {
        final String ref;
        final StandInServer.Account account;
        final Zone zone;
        final Connector connector;
        final String regNo;
        final String paymentOptionId;
        final long requestedAt;
        Long stopRequestedAt;
        boolean cancelled;

        Charge(String ref, StandInServer.Account account, Zone zone, Connector connector, String regNo,
               String paymentOptionId, long requestedAt) {
            this.ref = ref;
            this.account = account;
            this.zone = zone;
            this.connector = connector;
            this.regNo = regNo;
            this.paymentOptionId = paymentOptionId;
            this.requestedAt = requestedAt;
        }

        long activeFrom() {
            return requestedAt + data.startSeconds * 1000L;
        }

        TChargingStatus status(long now) {
            if (cancelled) {
                return TChargingStatus.CANCELLED;
            }
            if (stopRequestedAt != null) {
                return now >= stopRequestedAt + data.stopSeconds * 1000L ? TChargingStatus.STOPPED : TChargingStatus.STOPPING;
            }
            return now >= activeFrom() ? TChargingStatus.ACTIVE : TChargingStatus.REQUESTED;
        }

        boolean running(long now) {
            TChargingStatus status = status(now);
            return status == TChargingStatus.REQUESTED || status == TChargingStatus.ACTIVE || status == TChargingStatus.STOPPING;
        }

        /** Seconds of charging: from the end of the start until now or until the stop was asked for. */
        long chargingSeconds(long now) {
            if (cancelled) {
                return 0;
            }
            long end = stopRequestedAt != null ? stopRequestedAt : now;
            return Math.max(0, (end - activeFrom()) / 1000);
        }

        double energyKwh(long now) {
            return connector.powerKw * chargingSeconds(now) / 3600.0;
        }

        TCharging toTransport(long now) {
            TCharging charging = new TCharging();
            charging.chargingRef = ref;
            charging.connectorId = connector.id;
            charging.regNo = regNo;
            charging.status = status(now);
            charging.chargingDuration = chargingSeconds(now);
            // No fee is known before charging has begun.
            charging.feeCents = charging.status == TChargingStatus.REQUESTED ? null
                    : (int) Math.round(energyKwh(now) * connector.centsPerKwh);
            return charging;
        }
    }

    private final StandInServer server;
    private final Data data;
    private final AtomicLong nextRef = new AtomicLong(5001);
    private final Map<String, Charge> charges = new LinkedHashMap<>();

    public ChargingBackend(StandInServer server) {
        this.server = server;
        this.data = server.data("charging-zones.json", Data.class);
        server.on("POST", "charging/list", this::list);
        server.on("POST", "charging/start", this::start);
        server.on("POST", "charging/status", this::status);
        server.on("POST", "charging/stop", this::stop);
        server.on("GET", "charging/active", this::active);
    }

    /** The charging backend of this server. */
    public static ChargingBackend of(StandInServer server) {
        return server.chargingBackend;
    }

    // ---- endpoints ----

    private Object list(StandInServer.Call call) {
        call.account();
        TChargingZonesRequest request = call.body(TChargingZonesRequest.class);
        if (request.position == null) {
            throw new StandInServer.Failure(TErrorCode.INVALID_POSITION_FORMAT, "No position given");
        }
        long now = System.currentTimeMillis();
        List<TChargingZone> zones = new ArrayList<>();
        for (Zone zone : data.zones) {
            zones.add(toTransport(zone, request.position, now));
        }
        zones.sort(Comparator.comparingDouble(zone -> zone.distance));
        TChargingZonesResponse response = new TChargingZonesResponse();
        response.zones = zones.toArray(new TChargingZone[0]);
        return response;
    }

    private Object start(StandInServer.Call call) {
        StandInServer.Account account = call.account();
        TStartChargingRequest request = call.body(TStartChargingRequest.class);
        Zone zone = zone(request.zoneId);
        Connector connector = zone == null ? null : connector(zone, request.connectorId);
        if (connector == null) {
            throw new StandInServer.Failure(TErrorCode.UNKNOWN_CHARGING_ERROR, "Unknown charging connector");
        }
        if (!functional(connector.status)) {
            throw new StandInServer.Failure(TErrorCode.UNKNOWN_CHARGING_ERROR, "Connector " + connector.id + " is out of service");
        }
        long now = System.currentTimeMillis();
        if (chargeOn(connector, now) != null) {
            throw new StandInServer.Failure(TErrorCode.UNKNOWN_CHARGING_ERROR, "Connector " + connector.id + " is in use");
        }
        if (request.regNo == null || request.regNo.isBlank()) {
            throw new StandInServer.Failure(TErrorCode.INVALID_PLATE_NUMBER, "Enter the vehicle's registration number");
        }
        if (request.paymentOptionId == null || request.paymentOptionId.isBlank()) {
            throw new StandInServer.Failure(TErrorCode.NO_SUCH_PAYMENT_OPTION, "Choose a payment option");
        }
        Charge charge = new Charge("chg-" + nextRef.getAndIncrement(), account, zone, connector, request.regNo,
                request.paymentOptionId, now);
        charges.put(charge.ref, charge);
        TStartChargingResponse response = new TStartChargingResponse();
        response.charging = charge.toTransport(now);
        return response;
    }

    private Object status(StandInServer.Call call) {
        Charge charge = own(call.account(), call.body(TChargingStatusRequest.class).chargingRef);
        TChargingStatusResponse response = new TChargingStatusResponse();
        response.charging = charge.toTransport(System.currentTimeMillis());
        return response;
    }

    /** Stopping a charge that has not begun cancels it; a charging one stops after the stop time. */
    private Object stop(StandInServer.Call call) {
        Charge charge = own(call.account(), call.body(TStopChargingRequest.class).chargingRef);
        long now = System.currentTimeMillis();
        TChargingStatus status = charge.status(now);
        if (status == TChargingStatus.REQUESTED) {
            charge.cancelled = true;
        } else if (status == TChargingStatus.ACTIVE) {
            charge.stopRequestedAt = now;
            AccountBackend.of(server).addOrder(charge.account, TPermitCategoryType.CHARGING, "Charging", charge.zone.name,
                    new Date(charge.activeFrom()), new Date(now), charge.toTransport(now).feeCents / 100.0,
                    PaymentBackend.of(server).methodOf(charge.account, charge.paymentOptionId));
        } else {
            throw new StandInServer.Failure(TErrorCode.UNKNOWN_CHARGING_ERROR, "This charge is not running");
        }
        return new TBaseResponse();
    }

    private Object active(StandInServer.Call call) {
        StandInServer.Account account = call.account();
        long now = System.currentTimeMillis();
        List<TCharging> list = new ArrayList<>();
        for (Charge charge : charges.values()) {
            if (charge.account == account && charge.running(now)) {
                list.add(charge.toTransport(now));
            }
        }
        TChargingListResponse response = new TChargingListResponse();
        response.chargingList = list.toArray(new TCharging[0]);
        return response;
    }

    // ---- for tests ----

    /** A charge this account started elsewhere (another phone, the web) secondsAgo seconds ago. */
    public String chargeStartedElsewhere(StandInServer.Account account, String connectorId, String regNo, long secondsAgo) {
        synchronized (server) {
            for (Zone zone : data.zones) {
                Connector connector = connector(zone, connectorId);
                if (connector != null) {
                    Charge charge = new Charge("chg-" + nextRef.getAndIncrement(), account, zone, connector, regNo,
                            "elsewhere", System.currentTimeMillis() - secondsAgo * 1000);
                    charges.put(charge.ref, charge);
                    return charge.ref;
                }
            }
            throw new IllegalArgumentException("No connector " + connectorId);
        }
    }

    /** The charge as charging/status would give it now, or null if there is none with this ref. */
    public TCharging charge(String chargingRef) {
        synchronized (server) {
            Charge charge = charges.get(chargingRef);
            return charge == null ? null : charge.toTransport(System.currentTimeMillis());
        }
    }

    /** Every charge's ref, oldest first. */
    public List<String> chargeRefs() {
        synchronized (server) {
            return new ArrayList<>(charges.keySet());
        }
    }

    // ---- rules ----

    private Charge own(StandInServer.Account account, String chargingRef) {
        Charge charge = chargingRef == null ? null : charges.get(chargingRef);
        if (charge == null || charge.account != account) {
            throw new StandInServer.Failure(TErrorCode.UNKNOWN_CHARGING_ERROR, "Unknown charge");
        }
        return charge;
    }

    private Zone zone(String id) {
        for (Zone zone : data.zones) {
            if (zone.id.equals(id)) {
                return zone;
            }
        }
        return null;
    }

    private static Connector connector(Zone zone, String id) {
        for (ChargePoint chargePoint : zone.chargePoints) {
            for (Connector connector : chargePoint.connectors) {
                if (connector.id.equals(id)) {
                    return connector;
                }
            }
        }
        return null;
    }

    private Charge chargeOn(Connector connector, long now) {
        for (Charge charge : charges.values()) {
            if (charge.connector == connector && charge.running(now)) {
                return charge;
            }
        }
        return null;
    }

    private static boolean functional(TConnectorStatus status) {
        return status == TConnectorStatus.AVAILABLE || status == TConnectorStatus.OCCUPIED || status == TConnectorStatus.RESERVED;
    }

    private TChargingZone toTransport(Zone zone, TPosition from, long now) {
        TChargingZone t = new TChargingZone();
        t.id = zone.id;
        t.name = zone.name;
        t.position = new TPosition();
        t.position.latitude = zone.latitude;
        t.position.longitude = zone.longitude;
        t.distance = distanceMeters(from.latitude, from.longitude, zone.latitude, zone.longitude);
        t.operator = zone.operator;
        t.parkingPriceInformation = zone.parkingPriceInformation;
        t.chargePoints = new TChargePoint[zone.chargePoints.size()];
        for (int i = 0; i < t.chargePoints.length; i++) {
            ChargePoint chargePoint = zone.chargePoints.get(i);
            TChargePoint tPoint = new TChargePoint();
            tPoint.id = chargePoint.id;
            tPoint.connectors = new TConnector[chargePoint.connectors.size()];
            for (int j = 0; j < tPoint.connectors.length; j++) {
                Connector connector = chargePoint.connectors.get(j);
                TConnector tConnector = new TConnector();
                tConnector.id = connector.id;
                tConnector.type = connector.type;
                tConnector.tariffDefinition = String.format(Locale.ROOT, "%.2f kr/kWh, %s kW",
                        connector.centsPerKwh / 100.0, formatPower(connector.powerKw));
                // A working connector with a charge on it shows as in use.
                tConnector.status = functional(connector.status) && chargeOn(connector, now) != null
                        ? TConnectorStatus.OCCUPIED : connector.status;
                tPoint.connectors[j] = tConnector;
            }
            t.chargePoints[i] = tPoint;
        }
        return t;
    }

    private static String formatPower(double powerKw) {
        return powerKw == Math.rint(powerKw) ? String.valueOf((long) powerKw) : String.valueOf(powerKw);
    }

    /** Great-circle distance in metres. */
    static double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
