/*
 * Finds which parking zones lie at or near a device location by measuring against each zone's
 * region outlines. For each zone with regions, the region whose outline edge is closest is picked,
 * and the closest point on that outline is computed segment by segment; the distance, point and
 * region are written back into the zone object. getZonesNearby stops at the first zone whose
 * nearest region contains the location outside every hole and returns it alone; otherwise it
 * gathers zones whose outline lies within 30 meters. applyLatLongsToZones only refreshes the
 * per-zone fields. Outlines are treated as closed rings, with the last vertex joined back to the
 * first.
 */
package no.evralia.cardboard.main.parking.zone;

import android.location.Location;

import com.tortevio.aquarius.utils.ListUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NearestZoneHelper {
    private static LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * The provider name is empty because only latitude and longitude matter here; the result
     * exists so Location.distanceTo can measure from the device to a computed map point.
     */
    private static Location toLocation(LatLng clickLatLng) {
        final Location location = new Location("");
        location.setLatitude(clickLatLng.latitude);
        location.setLongitude(clickLatLng.longitude);
        return location;
    }

    /**
     * Every zone examined is mutated (distance, nearest point, nearest region,
     * userIsWithinRegion), including zones that are not returned. Zones without regions are
     * skipped and left unchanged. List order matters: once a containing zone is found, later zones
     * are neither examined nor updated.
     */
    public static List<ParkingZone> getZonesNearby(Location userLocation, List<ParkingZone> parkingZones) {
        final List<ParkingZone> nearbyZones = new ArrayList<>();
        for (ParkingZone zone: parkingZones) {
            if (zone.hasRegions()) {
                // The region is chosen by distance to its outline edge, not by containment, so
                // with overlapping regions the one whose edge is nearer wins.
                final ParkingZoneRegion nearestRegion = getNearestRegionAmongRegions(userLocation, zone.regions);
                if (nearestRegion != null) {
                    // This is the closest point on the boundary even when the user is inside, so
                    // zone.distance measures distance to the edge rather than zero.
                    final LatLng nearestLatLngInRegion = findNearestPoint(toLatLng(userLocation), toLatLngList(nearestRegion.outline.coordinates));
                    final LatLng nearestLatLngInHoles = getNearestPointToNearestHole(userLocation, nearestRegion.holes);

                    zone.distance = userLocation.distanceTo(toLocation(nearestLatLngInRegion));
                    zone.nearestLat = nearestLatLngInRegion.latitude;
                    zone.nearestLon = nearestLatLngInRegion.longitude;
                    zone.nearestRegion = nearestRegion;

                    //tolerance in meters around the zone outline for a location to count as close to the edge
                    final double blueDotZoneAlertDistance = 30D;

                    final boolean userIsInsideRegion = PolyUtil.containsLocation(toLatLng(userLocation), toLatLngList(nearestRegion.outline.coordinates), false);
                    final boolean userIsClosetoRegionEdge = PolyUtil.isLocationOnEdge(toLatLng(userLocation), toLatLngList(nearestRegion.outline.coordinates), false, blueDotZoneAlertDistance);
                    // Checks against the -1 value that ParkingZone uses for an unset distance.
                    final boolean distanceRetrieved = zone.distance != -1f && zone.distance >= 0;
                    final boolean isInHole;
                    // Holes whose coordinate list is null or empty are ignored, and the scan stops
                    // at the first hole that contains the user.
                    if (ListUtils.notNullOrEmpty(nearestRegion.holes)) {
                        boolean isLocationInHole = false;
                        for (ParkingZoneRegionPolygon hole : nearestRegion.holes) {
                            if (ListUtils.notNullOrEmpty(hole.coordinates) && PolyUtil.containsLocation(toLatLng(userLocation), toLatLngList(hole.coordinates), false)) {
                                isLocationInHole = true;
                                break;
                            }
                        }
                        isInHole = isLocationInHole;
                    } else {
                        isInHole = false;
                    }

                    // True only when the user's location coincides with the nearest point on the
                    // closest hole's outline, meaning the user is on that hole's edge.
                    boolean isLocationOnHole = (nearestLatLngInHoles != null) && (userLocation.distanceTo(toLocation(nearestLatLngInHoles)) <= 0);
                    //the user is inside this zone, or close to its edge
                    zone.userIsWithinRegion = userIsInsideRegion;
                    if (userIsInsideRegion && distanceRetrieved && !isInHole && !isLocationOnHole) {
                        // Clearing drops the edge-only matches collected from earlier zones, so
                        // the result holds only the zone that contains the user.
                        nearbyZones.clear();
                        nearbyZones.add(zone);
                        return nearbyZones;
                    } else if (!userIsInsideRegion && userIsClosetoRegionEdge && !isInHole && !isLocationOnHole) {
                        nearbyZones.add(zone);
                    }
                }
            }
        }

        if (nearbyZones.size() > 1) {
            return nearbyZones;
        } else {
            return Collections.emptyList();
        }

    }
    /**
     * Returns null when there are no holes or when the nearest hole has no coordinates; the hole
     * is chosen by distance to its edge.
     */
    private static LatLng getNearestPointToNearestHole(Location userLocation, List<ParkingZoneRegionPolygon> holes) {
        if (ListUtils.isNullOrEmpty(holes)) {
            return null;
        }
        ParkingZoneRegionPolygon nearestInnerPolygon = getNearestRegionPolygonAmongPolygons(userLocation, holes);
        if (nearestInnerPolygon != null && ListUtils.notNullOrEmpty(nearestInnerPolygon.coordinates))
            return findNearestPoint(toLatLng(userLocation), toLatLngList(nearestInnerPolygon.coordinates));
        return null;
    }

    /**
     * Performs a linear scan in which -1 marks "no candidate yet". Because the comparison is
     * strict, ties keep the earlier polygon. Polygons with null coordinates are skipped, and the
     * result is null if every polygon is skipped.
     */
    private static ParkingZoneRegionPolygon getNearestRegionPolygonAmongPolygons(Location userLocation, List<ParkingZoneRegionPolygon> polygons) {
        double minDistance = -1;
        ParkingZoneRegionPolygon nearestPolygon = null;
        for (ParkingZoneRegionPolygon possibleNearestPolygon : polygons) {
            if (possibleNearestPolygon.coordinates != null) {
                Location tempNearest = toLocation(NearestZoneHelper.findNearestPoint(toLatLng(userLocation), NearestZoneHelper.toLatLngList(possibleNearestPolygon.coordinates)));
                double distance = (double) userLocation.distanceTo(tempNearest);
                if (minDistance == -1 || distance < minDistance) {
                    minDistance = distance;
                    nearestPolygon = possibleNearestPolygon;
                }
            }
        }
        return nearestPolygon;
    }

    /**
     * Uses the same nearest-region and nearest-point computation as getZonesNearby, but does no
     * hole checks or filtering, does not set nearestRegion, and returns nothing.
     */
    static void applyLatLongsToZones(final Location userLocation, final List<ParkingZone> lastKnownParkingZones) {
        for (ParkingZone zone : lastKnownParkingZones) {
            if (zone.hasRegions()) {
                final ParkingZoneRegion nearestRegion = getNearestRegionAmongRegions(userLocation, zone.regions);
                if (nearestRegion != null) {
                    final LatLng nearestLatLngInRegion = findNearestPoint(toLatLng(userLocation), toLatLngList(nearestRegion.outline.coordinates));
                    zone.userIsWithinRegion = PolyUtil.containsLocation(toLatLng(userLocation), toLatLngList(nearestRegion.outline.coordinates),false);
                    zone.nearestLat = nearestLatLngInRegion.latitude;
                    zone.nearestLon = nearestLatLngInRegion.longitude;
                    zone.distance = userLocation.distanceTo(toLocation(nearestLatLngInRegion));
                }
            }
        }
    }

    /**
     * An outline with an empty, non-null coordinate list makes findNearestPoint return the
     * location itself, so that region scores 0 m and is chosen. Null outlines are skipped, and the
     * result is null if nothing qualifies.
     */
    private static ParkingZoneRegion getNearestRegionAmongRegions(Location location, List<ParkingZoneRegion> regions) {
        double minDistance = -1;
        ParkingZoneRegion nearestRegion = null;
        for (ParkingZoneRegion possibleNearestRegion : regions) {

            if (possibleNearestRegion.outline != null && possibleNearestRegion.outline.coordinates != null) {
                Location tempNearest = toLocation(NearestZoneHelper.findNearestPoint(toLatLng(location), toLatLngList(possibleNearestRegion.outline.coordinates)));

                double distance = (double) location.distanceTo(tempNearest);
                if (minDistance == -1 || distance < minDistance) {
                    minDistance = distance;
                    nearestRegion = possibleNearestRegion;
                }
            }
        }
        return nearestRegion;
    }

    /**
     * Each vertex is paired with the next, and the last is paired with the first; for example, 3
     * vertices give segments 0-1, 1-2 and 2-0. A null point or list, or an empty list, returns the
     * click point unchanged. A single vertex forms a zero-length segment that the three-argument
     * overload handles.
     */
    private static LatLng findNearestPoint(LatLng clickLatLng, List<LatLng> polyline) {
        if (clickLatLng == null || polyline == null) {
            return clickLatLng;
        }
        LatLng minPoint = clickLatLng;
        double minDistance = -1;

        for (int i = 0; i < polyline.size(); i++) {
            LatLng startPoint = polyline.get(i);
            int next = i + 1;
            if ((i + 1) >= polyline.size()) {
                next = 0;
            }
            LatLng endPoint = polyline.get(next);

            // This gives the distance to the segment in meters, and the projected point is
            // computed only when a new minimum is found.
            double distance = PolyUtil.distanceToLine(clickLatLng, startPoint, endPoint);
            if (minDistance == -1 || distance < minDistance) {
                minDistance = distance;
                minPoint = findNearestPoint(clickLatLng, startPoint, endPoint);
            }
        }

        return minPoint;
    }

    /**
     * Projects the point onto the segment in a flat plane of latitude/longitude radians and clamps
     * the result to the endpoints. For example, with line1 at (0,0), line2 at (0,2) and the point
     * at (1,1), the fraction is 0.5 and the result is (0,1).
     */
    private static LatLng findNearestPoint(LatLng atPoint, LatLng line1, LatLng line2) {
        //the line is a single point
        if (line1.equals(line2)) {
            return line1;
        }
        double pointY = Math.toRadians(atPoint.latitude);
        double pointX = Math.toRadians(atPoint.longitude);
        double line1y = Math.toRadians(line1.latitude);
        double line1x = Math.toRadians(line1.longitude);
        double line2y = Math.toRadians(line2.latitude);
        double line2x = Math.toRadians(line2.longitude);
        double deltaY = line2y - line1y;
        double deltaX = line2x - line1x;

        //position of the projected point along the segment, 0 at line1 and 1 at line2
        double fraction = ((pointY - line1y) * deltaY + (pointX - line1x) * deltaX) / (deltaY * deltaY + deltaX * deltaX);
        if (fraction <= 0) {
            return line1;
        }
        if (fraction >= 1) {
            return line2;
        }

        // Converting degrees to radians is linear, so the same fraction applies when interpolating
        // in degrees.
        return new LatLng(line1.latitude + (line2.latitude - line1.latitude) * fraction,
                line1.longitude + fraction * (line2.longitude - line1.longitude));

    }



    /**
     * Returns a new mutable list. The argument must be non-null because toLatLngArray calls size()
     * on it directly.
     */
    private static List<LatLng> toLatLngList(final List<SerializableLatLng> coordinates) {
        final List<LatLng> list = new ArrayList<>();
        final LatLng[] pointArray = toLatLngArray(coordinates);
        if (pointArray.length > 0) {
            return new ArrayList<>(Arrays.asList(pointArray));
        }
        return list;
    }

    private static LatLng[] toLatLngArray(final List<SerializableLatLng> serializableLatLngs) {
        LatLng latLngs[] = new LatLng[serializableLatLngs.size()];
        for(int i=0;i<serializableLatLngs.size();i++) {
            latLngs[i] = serializableLatLngs.get(i).toLatLng();
        }
        return latLngs;

    }
}
