/*
 * Turns the zone list fetched from the server into ParkingZone objects and keeps them in three
 * places: a static in-memory list shared by every instance, an AllParkingZonesStore, and a
 * ParkingZonePlacesStore for the distinct place names. fetchZones drives the path:
 * ParkingZonesRequest returns the transport response, toParkingZones maps each zone down through
 * its regions and polygons, and the result is saved and returned. Readers try memory first and
 * then the store, and getParkingZoneById falls back to a fresh fetch when the store lacks the id.
 */
package no.evralia.cardboard.main.parking.zone.comm;

import android.content.Context;
import android.text.TextUtils;

import com.tortevio.aquarius.utils.ListUtils;
import com.tortevio.aquarius.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.evralia.cardboard.login.services.client.ZonesService;
import no.evralia.cardboard.main.parking.zone.ParkingZone;
import no.evralia.cardboard.main.parking.zone.ParkingZoneRegion;
import no.evralia.cardboard.main.parking.zone.ParkingZoneRegionPolygon;
import no.evralia.cardboard.main.parking.zone.SerializableLatLng;
import no.evralia.cardboard.main.parking.zone.store.AllParkingZonesStore;
import no.evralia.cardboard.main.parking.zone.store.ParkingZonePlacesStore;
import no.evralia.cardboard.transport.TParkingZone;
import no.evralia.cardboard.transport.TParkingZonePolygon;
import no.evralia.cardboard.transport.TParkingZoneRegion;
import no.evralia.cardboard.transport.TParkingZonesResponse;

public class ParkingZonesFacade {

    private final Context context;
    private final ZonesService service;
    private final AllParkingZonesStore parkingZonesStore;
    /**
     * Static, so one fetch fills it for every facade instance; it stays null until the first
     * fetchZones call.
     */
    private static ArrayList cachedResponse;

    public ParkingZonesFacade(Context context, ZonesService service) {
        this.context = context;
        this.service = service;
        parkingZonesStore = new AllParkingZonesStore(context);
    }

    public List<ParkingZone> getCachedResponse() {
        // An empty in-memory list is treated like null here, so after an empty server answer reads
        // go to the store instead.
        if (ListUtils.notNullOrEmpty(cachedResponse)) {
            return cachedResponse;
        }
        return parkingZonesStore.getAllParkingZones();
    }

    public ArrayList<ParkingZone> fetchZones() {
        // The places store is written inside toParkingZones before the zones store is written
        // below, so one call updates both.
        cachedResponse = toParkingZones(new ParkingZonesRequest(context, service).fetchZones());
        ArrayList parkingZones = cachedResponse;
        parkingZonesStore.save(parkingZones);
        return cachedResponse;
    }

    private ArrayList toParkingZones(TParkingZonesResponse allParkingZones) {
        ArrayList zones = new ArrayList<>();
        ArrayList zonePlaces = new ArrayList<>();

        // A null response or zone array gives an empty zone list, and an empty places list is
        // still handed to the places store.
        if (allParkingZones != null && allParkingZones.zones != null) {
            for (TParkingZone tParkingZone : allParkingZones.zones) {
                zones.add(toParkingZone(tParkingZone));
                // contains uses equals, so places that differ only in case are both kept; e.g.
                // Oslo, oslo, Bergen sorts to Bergen, Oslo, oslo, since the sort is stable and
                // Oslo came first.
                if (!zonePlaces.contains(tParkingZone.place)) {
                    zonePlaces.add(tParkingZone.place);
                }
            }
        }
        // Distinct places, sorted case-insensitively.
        Collections.sort(zonePlaces, String::compareToIgnoreCase);
        new ParkingZonePlacesStore(context).saveParkingZonePlaces(zonePlaces);
        return zones;
    }

    public static ParkingZone toParkingZone(TParkingZone tParkingZone) {
        ParkingZone zone = new ParkingZone();
        zone.zoneId = tParkingZone.zoneId;
        zone.displayId = StringUtils.trimToNull(tParkingZone.displayId);
        zone.name = StringUtils.trimToNull(tParkingZone.name);
        zone.priceInformation = tParkingZone.priceInformation;
        zone.otherInformation = tParkingZone.otherInformation;
        zone.realtimeStatus = tParkingZone.realtimeStatus;
        zone.hasFreeParking = tParkingZone.freeParking;
        // Null region or hole arrays become empty lists, so regions and holes are never null on
        // the result.
        zone.regions = toParkingZoneRegions(tParkingZone.regions);
        zone.maxDurationMinutes = tParkingZone.maxDurationMinutes;
        zone.place = tParkingZone.place;
        return zone;
    }

    private static List toParkingZoneRegions(TParkingZoneRegion[] parkingZoneRegions) {
        List regions = new ArrayList<>();
        if (parkingZoneRegions != null) {
            for (TParkingZoneRegion tParkingZoneRegion : parkingZoneRegions) {
                regions.add(toParkingZoneRegion(tParkingZoneRegion));
            }
        }
        return regions;
    }

    private static ParkingZoneRegion toParkingZoneRegion(TParkingZoneRegion tParkingZoneRegion) {
        ParkingZoneRegion region = new ParkingZoneRegion();
        region.holes = toParkingZonePolygonList(tParkingZoneRegion.interiorPolygons);
        region.outline = toParkingZonePolygon(tParkingZoneRegion.outerPolygon);
        return region;
    }

    private static List toParkingZonePolygonList(TParkingZonePolygon[] tInteriorPolygons) {
        List list = new ArrayList<>();
        if (tInteriorPolygons != null) {
            for (TParkingZonePolygon tInteriorPolygon : tInteriorPolygons) {
                list.add(toParkingZonePolygon(tInteriorPolygon));
            }
        }
        return list;
    }

    private static ParkingZoneRegionPolygon toParkingZonePolygon(TParkingZonePolygon tParkingZonePolygon) {
        ParkingZoneRegionPolygon polygon = new ParkingZoneRegionPolygon();
        polygon.coordinates = SerializableLatLng.toDomain(tParkingZonePolygon.coordinates);
        return polygon;
    }

    public ParkingZone getParkingZoneById(String parkingZoneId) {
        // The store is checked first. On a miss, a full fetch refreshes memory and the store, and
        // the answer is whatever the second lookup returns.
        ParkingZone cachedParkingZone = parkingZonesStore.getParkingZoneById(parkingZoneId);
        if (cachedParkingZone != null) {
            return cachedParkingZone;
        }

        // Zone not in store: fetch parking zones from server.
        ArrayList parkingZones = fetchZones();
        parkingZonesStore.save(parkingZones);
        return parkingZonesStore.getParkingZoneById(parkingZoneId);
    }

    public boolean canSelectZonesFromList() {
        // True only when a service exists and its servicePath is neither null nor empty, the same
        // value ParkingZonesRequest uses as its GET path.
        return service != null && !TextUtils.isEmpty(service.servicePath);
    }

}
