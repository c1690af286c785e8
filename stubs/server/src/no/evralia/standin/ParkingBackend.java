/*
 * Stand-in for the parking part of the backend: parking zones (list and zone at a position),
 * street parking (fee, start, status, stop, extend, change of plate, change of permit), facility
 * gates and the vehicle register lookup. Zones and vehicles come from parking-zones.json; the zone
 * polygons, price texts, parkings, their times and prices are made here from the zone tariffs and
 * the real clock.
 */
package no.evralia.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import no.evralia.cardboard.transport.TActiveParking;
import no.evralia.cardboard.transport.TActiveParkingResponse;
import no.evralia.cardboard.transport.TColor;
import no.evralia.cardboard.transport.TErrorCode;
import no.evralia.cardboard.transport.TExtendParkingRequest;
import no.evralia.cardboard.transport.TExtendParkingResponse;
import no.evralia.cardboard.transport.TGate;
import no.evralia.cardboard.transport.TGeoCoordinate;
import no.evralia.cardboard.transport.TParkingFeeRequest;
import no.evralia.cardboard.transport.TParkingFeeResponse;
import no.evralia.cardboard.transport.TParkingRestartCandidatePermit;
import no.evralia.cardboard.transport.TParkingStatusRequest;
import no.evralia.cardboard.transport.TParkingStatusResponse;
import no.evralia.cardboard.transport.TParkingUnlockGateRequest;
import no.evralia.cardboard.transport.TParkingZone;
import no.evralia.cardboard.transport.TParkingZonePolygon;
import no.evralia.cardboard.transport.TParkingZoneRegion;
import no.evralia.cardboard.transport.TParkingZoneResponse;
import no.evralia.cardboard.transport.TParkingZonesResponse;
import no.evralia.cardboard.transport.TPermitCategoryType;
import no.evralia.cardboard.transport.TStartParkingRequest;
import no.evralia.cardboard.transport.TStartParkingResponse;
import no.evralia.cardboard.transport.TStopParkingRequest;
import no.evralia.cardboard.transport.TStopParkingResponse;
import no.evralia.cardboard.transport.TStorefront;
import no.evralia.cardboard.transport.TUpdateParkingLicencePlateNumberRequest;
import no.evralia.cardboard.transport.TUpdateParkingLicencePlateNumberResponse;
import no.evralia.cardboard.transport.TVehicleInfo;
import no.evralia.cardboard.transport.TVehicleInfoResponse;
import no.evralia.columbia.transport.TBaseResponse;
import no.evralia.standin.StandInServer.Account;
import no.evralia.standin.StandInServer.Call;
import no.evralia.standin.StandInServer.Failure;

public class ParkingBackend {

    /** Half the side of a zone's square, in degrees. */
    private static final double ZONE_HALF_SIDE = 0.002;

    /** A zone's data as parking-zones.json holds it. */
    public static class Zone {
        public String zoneId;
        public String displayId;
        public String name;
        public String place;
        public double pricePerHour;
        public boolean free;
        public Integer maxDurationMinutes;
        public double lat;
        public double lon;
        public TGate[] gates;
        public TParkingRestartCandidatePermit[] permits;
    }

    /** A vehicle of the register. */
    static class Vehicle {
        String regNo;
        String infoString;
        TColor color;
    }

    static class Data {
        List<Zone> zones;
        List<Vehicle> vehicles;
    }

    /** One parking as the server keeps it. */
    public static class Parking {
        public final String parkingId;
        public final Account owner;
        public final Zone zone;
        public String regNo;
        public long startMillis;
        /** A continuous parking runs to its zone's maximum duration, or without end in a zone without one. */
        public Long endMillis;
        public boolean continuous;
        public Long stoppedMillis;
        public String paymentOptionId;
        public String permitId;

        Parking(String parkingId, Account owner, Zone zone) {
            this.parkingId = parkingId;
            this.owner = owner;
            this.zone = zone;
        }

        boolean isActive(long now) {
            return stoppedMillis == null && (endMillis == null || endMillis > now);
        }

        /** When the parking ended or ends, or now for a running continuous one. */
        long usedUntil(long now) {
            long until = stoppedMillis != null ? stoppedMillis : now;
            return endMillis != null ? Math.min(until, endMillis) : until;
        }

        /** The price of the time used: started minutes at the zone's hourly price; nothing on a permit. */
        public double price(long now) {
            if (permitId != null || zone.free) {
                return 0;
            }
            long minutes = (Math.max(0, usedUntil(now) - startMillis) + 59_999) / 60_000;
            return priceOf(zone, minutes);
        }
    }

    private final StandInServer server;
    private final Map<String, Zone> zones = new LinkedHashMap<>();
    private final Map<String, Vehicle> vehicles = new LinkedHashMap<>();
    private final Map<String, Parking> parkings = new LinkedHashMap<>();
    private final List<String> unlockedGates = new ArrayList<>();
    private final AtomicLong nextParkingId = new AtomicLong(5001);

    public ParkingBackend(StandInServer server) {
        this.server = server;
        Data data = server.data("parking-zones.json", Data.class);
        for (Zone zone : data.zones) {
            zones.put(zone.zoneId, zone);
        }
        for (Vehicle vehicle : data.vehicles) {
            vehicles.put(vehicle.regNo, vehicle);
        }
        String zonesPath = StandInServer.trimSlashes(server.parkingService().clientServices.zones.servicePath);
        String nearPath = StandInServer.trimSlashes(server.parkingService().clientServices.zones.servicePathNearAssist);
        server.on("GET", zonesPath, call -> zoneList());
        server.on("GET", nearPath, this::zoneNear);
        server.on("POST", "parking/fee", this::fee);
        server.on("POST", "parking/start", this::start);
        server.on("GET", "parking/active", this::active);
        server.on("POST", "parking/status", this::status);
        server.on("POST", "parking/stop", this::stop);
        server.on("POST", "parking/extend", this::extend);
        server.on("POST", "parking/update", this::update);
        server.on("POST", "parking/zone/unlock", this::unlock);
        server.on("GET", "vehicle/lookup", this::lookUpVehicle);
    }

    /** The parking backend of this server. */
    public static ParkingBackend of(StandInServer server) {
        return server.parkingBackend;
    }

    public Zone zone(String zoneId) {
        return zones.get(zoneId);
    }

    public Parking parking(String parkingId) {
        synchronized (server) {
            return parkings.get(parkingId);
        }
    }

    /** The parkings of this account, oldest first. */
    public List<Parking> parkings(Account account) {
        synchronized (server) {
            List<Parking> list = new ArrayList<>();
            for (Parking parking : parkings.values()) {
                if (parking.owner == account) {
                    list.add(parking);
                }
            }
            return list;
        }
    }

    /** Lets time pass for a parking: its start and end move that many seconds into the past. */
    public void elapse(String parkingId, long seconds) {
        synchronized (server) {
            Parking parking = parkings.get(parkingId);
            parking.startMillis -= seconds * 1000;
            if (parking.endMillis != null) {
                parking.endMillis -= seconds * 1000;
            }
        }
    }

    /** "parkingId:gateId" of every gate opened so far. */
    public List<String> unlockedGates() {
        synchronized (server) {
            return new ArrayList<>(unlockedGates);
        }
    }

    /** The price of this many minutes in the zone, rounded to øre. */
    public static double priceOf(Zone zone, long minutes) {
        return zone.free ? 0 : Math.round(zone.pricePerHour * minutes / 60.0 * 100) / 100.0;
    }

    // ---- zones ----

    private Object zoneList() {
        TParkingZonesResponse response = new TParkingZonesResponse();
        response.zones = zones.values().stream().map(this::toTransport).toArray(TParkingZone[]::new);
        return response;
    }

    private Object zoneNear(Call call) {
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(call.query.get("lat"));
            lon = Double.parseDouble(call.query.get("lon"));
        } catch (RuntimeException e) {
            throw new Failure(TErrorCode.INVALID_POSITION_FORMAT, "Unreadable position");
        }
        TParkingZoneResponse response = new TParkingZoneResponse();
        for (Zone zone : zones.values()) {
            if (Math.abs(zone.lat - lat) <= ZONE_HALF_SIDE && Math.abs(zone.lon - lon) <= ZONE_HALF_SIDE) {
                response.parkingZone = toTransport(zone);
            }
        }
        return response;
    }

    private TParkingZone toTransport(Zone zone) {
        TParkingZone t = new TParkingZone();
        t.zoneId = zone.zoneId;
        t.displayId = zone.displayId;
        t.name = zone.name;
        t.place = zone.place;
        t.freeParking = zone.free;
        t.maxDurationMinutes = zone.maxDurationMinutes;
        t.providerId = "p1";
        String max = zone.maxDurationMinutes == null ? "" : ", at most " + hours(zone.maxDurationMinutes);
        t.priceInformation = zone.free ? "Free parking" + max : String.format(Locale.ROOT, "%.2f kr per hour", zone.pricePerHour) + max;
        TParkingZonePolygon outline = new TParkingZonePolygon();
        outline.coordinates = new TGeoCoordinate[]{
                coordinate(zone.lat - ZONE_HALF_SIDE, zone.lon - ZONE_HALF_SIDE),
                coordinate(zone.lat - ZONE_HALF_SIDE, zone.lon + ZONE_HALF_SIDE),
                coordinate(zone.lat + ZONE_HALF_SIDE, zone.lon + ZONE_HALF_SIDE),
                coordinate(zone.lat + ZONE_HALF_SIDE, zone.lon - ZONE_HALF_SIDE)};
        TParkingZoneRegion region = new TParkingZoneRegion();
        region.outerPolygon = outline;
        region.interiorPolygons = new TParkingZonePolygon[0];
        t.regions = new TParkingZoneRegion[]{region};
        return t;
    }

    private static TGeoCoordinate coordinate(double lat, double lon) {
        TGeoCoordinate c = new TGeoCoordinate();
        c.lat = lat;
        c.lon = lon;
        return c;
    }

    private static String hours(int minutes) {
        return minutes % 60 == 0 ? minutes / 60 + " hours" : minutes + " minutes";
    }

    // ---- parkings ----

    private Zone knownZone(String zoneId) {
        Zone zone = zoneId == null ? null : zones.get(zoneId);
        if (zone == null) {
            throw new Failure(TErrorCode.INVALID_ZONE_ERROR, "Unknown zone");
        }
        return zone;
    }

    private void checkDuration(Zone zone, long minutes) {
        if (minutes <= 0 || (zone.maxDurationMinutes != null && minutes > zone.maxDurationMinutes)) {
            throw new Failure(TErrorCode.INVALID_PARKING_DURATION, "Zone " + zone.displayId + " allows parking for at most "
                    + hours(zone.maxDurationMinutes));
        }
    }

    private Object fee(Call call) {
        call.account();
        TParkingFeeRequest request = call.body(TParkingFeeRequest.class);
        Zone zone = knownZone(request.zoneId);
        checkDuration(zone, request.durationInMinutes);
        TParkingFeeResponse response = new TParkingFeeResponse();
        response.price = priceOf(zone, request.durationInMinutes);
        return response;
    }

    private Object start(Call call) {
        Account account = call.account();
        TStartParkingRequest request = call.body(TStartParkingRequest.class);
        long now = System.currentTimeMillis();
        if (request.parkingId != null) {
            return changePermit(account, request, now);
        }
        Zone zone = knownZone(request.zoneId);
        String regNo = plate(request.regNo);
        if (request.durationInMinutes != null) {
            checkDuration(zone, request.durationInMinutes);
        }
        if (!zone.free && request.paymentOptionId == null) {
            throw new Failure(TErrorCode.NO_SUCH_PAYMENT_OPTION, "Choose how to pay for parking in zone " + zone.displayId);
        }
        for (Parking other : parkings.values()) {
            if (other.isActive(now) && other.regNo.equals(regNo)) {
                throw new Failure(TErrorCode.MULTIPLE_PARKING_ATTEMPTS_ERROR, regNo + " is already parked in zone " + other.zone.displayId);
            }
        }
        Parking parking = new Parking("P" + nextParkingId.getAndIncrement(), account, zone);
        parking.regNo = regNo;
        parking.startMillis = now;
        parking.continuous = request.durationInMinutes == null;
        Integer minutes = parking.continuous ? zone.maxDurationMinutes : Integer.valueOf(request.durationInMinutes.intValue());
        parking.endMillis = minutes == null ? null : now + minutes * 60_000L;
        parking.paymentOptionId = request.paymentOptionId;
        parkings.put(parking.parkingId, parking);
        return started(parking, now);
    }

    /** Moves a running parking onto one of its zone's permits: the old one stops, a new one runs on to the same end. */
    private Object changePermit(Account account, TStartParkingRequest request, long now) {
        Parking old = owned(account, request.parkingId);
        if (!old.isActive(now)) {
            throw new Failure(TErrorCode.PARKING_ENDED_ERROR, "The parking has ended");
        }
        TParkingRestartCandidatePermit permit = null;
        for (TParkingRestartCandidatePermit candidate : candidates(old.zone)) {
            if (candidate.id.equals(request.permitId)) {
                permit = candidate;
            }
        }
        if (permit == null || permit.id.equals(old.permitId)) {
            throw new Failure(TErrorCode.NO_SUCH_PERMIT, "The parking cannot move to that permit");
        }
        end(old, now);
        Parking parking = new Parking("P" + nextParkingId.getAndIncrement(), account, old.zone);
        parking.regNo = old.regNo;
        parking.startMillis = now;
        parking.endMillis = old.endMillis;
        parking.continuous = old.continuous;
        parking.permitId = permit.id;
        parkings.put(parking.parkingId, parking);
        return started(parking, now);
    }

    /** Stops the parking and puts it into its owner's order history at the price of the time used. */
    private void end(Parking parking, long now) {
        parking.stoppedMillis = now;
        AccountBackend.of(server).addOrder(parking.owner, TPermitCategoryType.PARKING, "Parking", parking.zone.name,
                new Date(parking.startMillis), new Date(now), parking.price(now),
                PaymentBackend.of(server).methodOf(parking.owner, parking.paymentOptionId));
    }

    /** The account's parkings whose time has run out end then, and go into its history. */
    void endRunOut(Account account, long now) {
        for (Parking parking : parkings.values()) {
            if (parking.owner == account && parking.stoppedMillis == null && parking.endMillis != null && parking.endMillis <= now) {
                end(parking, parking.endMillis);
            }
        }
    }

    private TStartParkingResponse started(Parking parking, long now) {
        TStartParkingResponse response = new TStartParkingResponse();
        response.parkingId = parking.parkingId;
        response.totalSecondsRemaining = remaining(parking, now);
        response.secondsPassed = 0;
        return response;
    }

    private static String plate(String regNo) {
        String plate = regNo == null ? "" : regNo.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.ROOT);
        if (plate.length() < 2) {
            throw new Failure(TErrorCode.INVALID_PLATE_NUMBER, "Enter a licence plate");
        }
        return plate;
    }

    private Parking owned(Account account, String parkingId) {
        Parking parking = parkingId == null ? null : parkings.get(parkingId);
        if (parking == null || parking.owner != account) {
            throw new Failure(TErrorCode.UNKNOWN_PARKING_ERROR, "No such parking");
        }
        return parking;
    }

    /** Whole seconds left, rounded up: the app's countdown then never ends before the parking does here. */
    private static Long remaining(Parking parking, long now) {
        if (parking.stoppedMillis != null) {
            return 0L;
        }
        return parking.endMillis == null ? null : Math.max(0, (parking.endMillis - now + 999) / 1000);
    }

    private TParkingRestartCandidatePermit[] candidates(Zone zone) {
        return zone.permits == null ? new TParkingRestartCandidatePermit[0] : zone.permits;
    }

    private Object active(Call call) {
        Account account = call.account();
        long now = System.currentTimeMillis();
        TActiveParkingResponse response = new TActiveParkingResponse();
        List<TActiveParking> items = new ArrayList<>();
        for (Parking parking : parkings.values()) {
            if (parking.owner == account && parking.isActive(now)) {
                TParkingStatusResponse s = toStatus(parking, now);
                TActiveParking item = new TActiveParking();
                item.parkingId = s.parkingId;
                item.regNo = s.regNo;
                item.zoneId = s.zoneId;
                item.zoneDisplayId = s.zoneDisplayId;
                item.priceContext = s.priceContext;
                item.canBeExtended = s.canBeExtended;
                item.canBeRestarted = s.canBeRestarted;
                item.canBeStopped = s.canBeStopped;
                item.canEditRegNo = s.canEditRegNo;
                item.startTime = s.startTime;
                item.endTime = s.endTime;
                item.secondsPassed = s.secondsPassed;
                item.totalSecondsRemaining = s.totalSecondsRemaining;
                item.providerId = s.providerId;
                item.source = s.source;
                item.gates = s.gates;
                item.restartCandidatePermits = s.restartCandidatePermits;
                items.add(item);
            }
        }
        response.items = items.toArray(new TActiveParking[0]);
        return response;
    }

    private Object status(Call call) {
        Account account = call.account();
        Parking parking = owned(account, call.body(TParkingStatusRequest.class).parkingId);
        return toStatus(parking, System.currentTimeMillis());
    }

    private TParkingStatusResponse toStatus(Parking parking, long now) {
        boolean active = parking.isActive(now);
        TParkingStatusResponse s = new TParkingStatusResponse();
        s.parkingId = parking.parkingId;
        s.regNo = parking.regNo;
        s.zoneId = parking.zone.zoneId;
        s.zoneDisplayId = parking.zone.displayId;
        s.providerId = "p1";
        s.source = TStorefront.PARKO_APP;
        s.startTime = time(parking.startMillis);
        Long end = parking.stoppedMillis != null ? Long.valueOf(parking.usedUntil(now)) : parking.endMillis;
        s.endTime = end == null ? null : time(end);
        s.secondsPassed = (parking.usedUntil(now) - parking.startMillis) / 1000;
        s.totalSecondsRemaining = active ? remaining(parking, now) : Long.valueOf(0);
        s.price = parking.price(now);
        s.priceContext = parking.permitId != null ? "Permit" : parking.zone.free ? "Free parking" : null;
        s.canBeStopped = active;
        s.canEditRegNo = active;
        s.canBeExtended = active && !parking.continuous;
        TParkingRestartCandidatePermit[] candidates = candidates(parking.zone);
        s.canBeRestarted = active && candidates.length > 0;
        s.restartCandidatePermits = new TParkingRestartCandidatePermit[candidates.length];
        for (int i = 0; i < candidates.length; i++) {
            TParkingRestartCandidatePermit c = new TParkingRestartCandidatePermit();
            c.id = candidates[i].id;
            c.name = candidates[i].name;
            c.scope = candidates[i].scope;
            c.regNo = parking.regNo;
            c.selected = c.id.equals(parking.permitId);
            s.restartCandidatePermits[i] = c;
        }
        s.gates = active ? parking.zone.gates : null;
        return s;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ROOT).format(new Date(millis));
    }

    private Object stop(Call call) {
        Account account = call.account();
        Parking parking = owned(account, call.body(TStopParkingRequest.class).parkingId);
        long now = System.currentTimeMillis();
        if (!parking.isActive(now)) {
            throw new Failure(TErrorCode.PARKING_ENDED_ERROR, "The parking has already ended");
        }
        end(parking, now);
        TStopParkingResponse response = new TStopParkingResponse();
        response.price = parking.price(now);
        return response;
    }

    private Object extend(Call call) {
        Account account = call.account();
        TExtendParkingRequest request = call.body(TExtendParkingRequest.class);
        Parking parking = owned(account, request.parkingId);
        long now = System.currentTimeMillis();
        if (!parking.isActive(now)) {
            throw new Failure(TErrorCode.TOO_LATE_FOR_TIME_EXTENSION, "The parking has ended and can no longer be extended");
        }
        if (parking.continuous) {
            throw new Failure(TErrorCode.ILLEGAL_PARKING_EXTENSION, "A parking that runs until stopped cannot be extended");
        }
        if (request.timeExtensionMinutes <= 0) {
            throw new Failure(TErrorCode.TOO_SHORT_TIME_EXTENSION, "Choose a longer extension");
        }
        long newEnd = parking.endMillis + request.timeExtensionMinutes * 60_000;
        Integer max = parking.zone.maxDurationMinutes;
        if (max != null && newEnd - parking.startMillis > max * 60_000L) {
            throw new Failure(TErrorCode.ILLEGAL_PARKING_EXTENSION, "Zone " + parking.zone.displayId
                    + " allows parking for at most " + hours(max));
        }
        parking.endMillis = newEnd;
        TExtendParkingResponse response = new TExtendParkingResponse();
        response.parkingId = parking.parkingId;
        response.totalSecondsRemaining = remaining(parking, now);
        response.endTime = time(newEnd);
        return response;
    }

    private Object update(Call call) {
        Account account = call.account();
        TUpdateParkingLicencePlateNumberRequest request = call.body(TUpdateParkingLicencePlateNumberRequest.class);
        Parking parking = owned(account, request.parkingId);
        if (!parking.isActive(System.currentTimeMillis())) {
            throw new Failure(TErrorCode.PARKING_ENDED_ERROR, "The parking has ended");
        }
        parking.regNo = plate(request.regNo);
        TUpdateParkingLicencePlateNumberResponse response = new TUpdateParkingLicencePlateNumberResponse();
        response.parkingId = parking.parkingId;
        response.regNo = parking.regNo;
        return response;
    }

    private Object unlock(Call call) {
        Account account = call.account();
        TParkingUnlockGateRequest request = call.body(TParkingUnlockGateRequest.class);
        Parking parking = owned(account, request.parkingId);
        if (!parking.isActive(System.currentTimeMillis())) {
            throw new Failure(TErrorCode.GATE_PARKING_INACTIVE, "The parking has ended");
        }
        boolean known = false;
        for (TGate gate : parking.zone.gates == null ? new TGate[0] : parking.zone.gates) {
            known |= gate.id.equals(request.gateId);
        }
        if (!known) {
            throw new Failure(TErrorCode.INVALID_ARGUMENT_VALUE, "No such gate in zone " + parking.zone.displayId);
        }
        unlockedGates.add(parking.parkingId + ":" + request.gateId);
        return new TBaseResponse();
    }

    // ---- vehicles ----

    private Object lookUpVehicle(Call call) {
        call.account();
        String regNo = plate(call.query.get("regNo"));
        Vehicle vehicle = vehicles.get(regNo);
        TVehicleInfoResponse response = new TVehicleInfoResponse();
        if (vehicle != null) {
            response.vehicleInfo = new TVehicleInfo();
            response.vehicleInfo.infoString = vehicle.infoString;
            response.vehicleInfo.color = vehicle.color;
        }
        return response;
    }

}
