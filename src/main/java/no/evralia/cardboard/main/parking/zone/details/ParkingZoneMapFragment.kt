/*
 * Shows parking zones as polygons on a Google map and picks which zone is selected, either from a
 * tap or from the user's location. Setup runs in onViewCreated: it loads the zones, the initial
 * selection and the show-all flag from the arguments, starts location updates and asks for the
 * map. onMapReady then draws the polygons, and once the map has loaded, spanRegions picks between
 * framing the zones and finding the nearest zone. Location events, permission results and taps all
 * return to the same shared state (selectedParkingZone, userLocation, locationFailed) and end in a
 * camera move or a ZoneSelectedCallback call. The static StartParkingActivity.didSelectManually
 * flag turns off automatic nearest-zone selection once the user has tapped a zone.
 */
package no.evralia.cardboard.main.parking.zone.details

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.tortevio.aquarius.utils.DisplayUtils
import com.tortevio.aquarius.utils.ListUtils
import com.tortevio.rxwrapper.location.events.ConnectionFailed
import com.tortevio.rxwrapper.location.events.LocationEvent
import com.tortevio.rxwrapper.location.events.LocationUpdate
import com.tortevio.rxwrapper.location.events.UnknownFailure
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.maps.android.PolyUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.main.parking.start.StartParkingActivity
import no.evralia.cardboard.main.parking.zone.NearestZoneHelper
import no.evralia.cardboard.main.parking.zone.ParkingZone
import no.evralia.cardboard.main.parking.zone.ParkingZoneBundleManager
import no.evralia.cardboard.main.parking.zone.ParkingZoneRegion
import no.evralia.cardboard.main.parking.zone.SerializableLatLng
import no.evralia.cardboard.main.parking.zone.store.AllParkingZonesStore
import no.evralia.cardboard.main.parking.zone.store.ParkingZonePlacesStore
import no.evralia.cardboard.utils.toLatLng
import no.evralia.cardboard.utils.color.ColorModifier
import no.evralia.cardboard.utils.location.LocationPermissionHelper
import no.evralia.cardboard.utils.location.LocationProviderWithRxLocationUpdates
import no.evralia.cardboard.utils.permission.PermissionGuard
import no.evralia.parko.fredrikstad.R

class ParkingZoneMapFragment : SupportMapFragment(), OnMapReadyCallback, GoogleMap.OnMapClickListener {

    private lateinit var allParkingZonesStore: AllParkingZonesStore
    /**
     * Bounds of the zones the camera should frame. Both bounds fields are rebuilt by
     * updateCurrentLatLngBounds each time a camera update is created.
     */
    private var currentMapBounds: LatLngBounds? = null
    private var currentMapBoundsWithMyLocation: LatLngBounds? = null
    private var disposableLocationUpdates: Disposable? = null
    private var googleMap: GoogleMap? = null
    private lateinit var locationProvider: LocationProviderWithRxLocationUpdates
    /**
     * Set after a failed location connection and cleared on the next update. While it is true,
     * zonesThatCameraShouldFocus falls back to the saved place's zones.
     */
    private var locationFailed: Boolean = false
    private lateinit var placesStore: ParkingZonePlacesStore
    @JvmField
    var isMapDraggable = true
    private var polygonFillColor = 0
    private var polygonFillColorSelected = 0
    private var polygonStrokeColor = 0
    private var polygonStrokeColorSelected: Int = 0
    private var polygonStrokeWidth = 0f
    private var polygonStrokeWidthSelected: Float = 0f
    private var selectedParkingZone: ParkingZone? = null
    @JvmField
    var showMyLocationButton = true
    @JvmField
    var shouldDetermineNearbyZones = true
    private var showAllZones: Boolean = false
    private lateinit var touchListener: OnTouchListener
    private var userLocation: Location? = null
    private var zoneSelectedCallback: ZoneSelectedCallback? = null
    /**
     * Share of the view height that bounds fitting may use. The viewport methods set it, and
     * createCameraUpdate multiplies the view height by it.
     */
    private var availableHeightFactor = 1f
    /**
     * One entry per drawn region polygon, so a zone with several regions has several entries with
     * the same zoneId. setSelectedParkingZone restyles them by that id.
     */
    private val polyContainers = ArrayList<PolyContainer>()
    private var allParkingZones: List<ParkingZone>? = ArrayList<ParkingZone>()
    /**
     * The last nearest-zone result. Callbacks fire only when a new result differs from it by list
     * equality, so repeated location updates inside the same zone do not reselect it.
     */
    private var cachedNearestZones: List<ParkingZone> = ArrayList()

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        // The map's own root view. Below, a transparent TouchableWrapper is stacked over it with
        // MATCH_PARENT (-1) size, so it can see every touch on the map.
        val mapRootView = super.onCreateView(layoutInflater, viewGroup, bundle)
        val touchableWrapper = TouchableWrapper(activity)
        touchableWrapper.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        (mapRootView as ViewGroup).addView(touchableWrapper, ViewGroup.LayoutParams(-1, -1))
        return mapRootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stores and the location provider must exist before startLocationProvider and
        // setParkingZonesList run on the next lines.
        placesStore = ParkingZonePlacesStore(requireContext())
        locationProvider = LocationProviderWithRxLocationUpdates(requireContext())
        allParkingZonesStore = AllParkingZonesStore(requireContext())
        startLocationProvider()
        // Read before any location event arrives, because onLocationEvent ignores every event once
        // showAllZones is true.
        setShowAllFlag()
        setParkingZonesList()
        setSelectedParkingZone()
        // The colours must be ready before getMapAsync, because createPolygon reads them when
        // onMapReady draws the zones. If map support fails, no map callback is ever requested.
        if (LocationPermissionHelper.checkMapSupport(requireActivity())) {
            initPolygonStrokeAndFill()
            getMapAsync(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the location subscription so that events no longer reach this fragment after it is
        // destroyed.
        disposeDisposable()
    }

    /**
     * Serializable, so it can be passed in a Bundle.
     */
    enum class ZoneDisplayType : Serializable {
        NEAREST_REGION_SELECTED,
        ALL
    }

    fun setZoneSelectedCallback(zoneSelectedCallback: ZoneSelectedCallback?) {
        this.zoneSelectedCallback = zoneSelectedCallback
    }

    interface ZoneSelectedCallback {
        fun onZoneSelected()
        fun onMultipleNearestZonesFound()
        fun onNearestZoneFound(parkingZone: ParkingZone)
        fun onNoZonesFound()
    }

    interface OnTouchListener {
        fun onTouch()
    }


    /**
     * Does nothing without location permission. onFineLocationGranted calls it again once
     * permission arrives. The old subscription is disposed first, so repeated calls never leave
     * two subscriptions delivering events.
     */
    private fun startLocationProvider() {
        if (hasLocationPermission()) {
            disposeDisposable()
            locationProvider.start()
            disposableLocationUpdates = locationProvider.rxGetLocationUpdates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event -> onLocationEvent(event as LocationEvent) }
        }
    }

    private fun onLocationEvent(locationEvent: LocationEvent) {
        if (showAllZones) {
            return
        }
        if (locationEvent is LocationUpdate) {
            // A new fix replaces userLocation only when the provider judges it better than the
            // current one. Even a rejected fix clears locationFailed.
            if (locationProvider.isBetterLocation(locationEvent.location, userLocation)) {
                userLocation = locationEvent.location
                determineZonesNearby()
            }
            locationFailed = false
            return
        }
        if (locationEvent is ConnectionFailed || locationEvent is UnknownFailure) {
            locationFailed = true
            // After a failure the camera is framed again. With locationFailed set, the bounds fall
            // back to the saved place's zones.
            spanRegions()
        }
    }

    private fun disposeDisposable() {
        // Skips null or already disposed subscriptions, so it can be called any number of times.
        if (disposableLocationUpdates != null && !disposableLocationUpdates!!.isDisposed) {
            disposableLocationUpdates?.dispose()
        }
    }

    private fun setShowAllFlag() {
        if (arguments != null) {
            // Without arguments, showAllZones stays false.
            showAllZones = requireArguments().getBoolean(KEY_SHOW_ALL)
        }
    }

    private fun setParkingZonesList() {
        allParkingZones = allParkingZonesStore.getAllParkingZones()
        // An empty or null list is only reported to Crashlytics. The map still opens, just with no
        // zone polygons.
        if (allParkingZones == null || allParkingZones!!.isEmpty()) {
            FirebaseCrashlytics.getInstance()
                .recordException(Exception(" allParkingZonesStore.getAllParkingZones() is empty in ParkingZoneMapFragment"))
        }
    }

    private fun setSelectedParkingZone() {
        selectedParkingZone = ParkingZoneBundleManager.extractParkingZone(arguments)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 with RESULT_OK asks for the map again. That reruns onMapReady and
        // initMap, which clears polyContainers and draws the zones again.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                getMapAsync(this)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun initPolygonStrokeAndFill() {
        // Outlines are 2 dp wide normally and 4 dp when selected. All four colours below come from
        // the same base colour with different transparency arguments.
        polygonStrokeWidth = DisplayUtils.dpToPixels(resources, 2).toFloat()
        polygonStrokeWidthSelected = DisplayUtils.dpToPixels(resources, 4).toFloat()
        val polygonFillColorNoAlpha = ContextCompat.getColor(requireActivity(), R.color.polygon_color)
        polygonFillColorSelected = ColorModifier.setTransparency(polygonFillColorNoAlpha, 60)
        polygonStrokeColorSelected = ColorModifier.setTransparency(polygonFillColorNoAlpha, 0)
        polygonFillColor = ColorModifier.setTransparency(polygonFillColorNoAlpha, 80)
        polygonStrokeColor = ColorModifier.setTransparency(polygonFillColorNoAlpha, 60)
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        // The permission prompt is only shown when the host activity is
        // ParkingZoneDetailsActivity.
        if (shouldAskForPermissionInCallingActivity()) {
            askUserToGrantPermissionIfAppropriate()
        }
        initMap(map)
    }

    private fun shouldAskForPermissionInCallingActivity(): Boolean {
        return activity is ParkingZoneDetailsActivity
    }

    private fun askUserToGrantPermissionIfAppropriate() {
        // Asks only when permission is missing and the helper agrees that the user should be asked
        // now.
        if (!hasLocationPermission() && LocationPermissionHelper.shouldAskUserToGrantPermission(requireActivity())) {
            requestLocationPermission()
        }
    }

    private fun hasLocationPermission(): Boolean {
        // Returns false when the fragment is not added, so requireContext cannot throw here.
        return if (isAdded) {
            LocationPermissionHelper.hasFineOrCoarseLocationPermission(requireContext())
        } else false
    }

    private fun requestLocationPermission() {
        ActivityCompat.requestPermissions(
            requireActivity(),
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION),
            2)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Request code 2 matches requestLocationPermission. Either result, fine or coarse
        // location, counts as granted.
        if (requestCode == 2) {
            // grantResults holds one entry per requested permission, so either fine or coarse
            // location being granted takes this branch.
            if (grantResults.contains(PackageManager.PERMISSION_GRANTED)) {
                onFineLocationGranted()
                // Only recomputes when a fix has already arrived. Otherwise the newly started
                // provider triggers determineZonesNearby itself.
                if (userLocation != null) {
                    determineZonesNearby()
                }
            } else {
                onFineLocationDenied()
            }
        }
    }

    private fun onFineLocationGranted() {
        FbAnalytics.logDoAcceptLocationPermission(activity)
        // PermissionGuard wraps the call, because enabling the my-location layer requires a
        // granted permission.
        PermissionGuard.safeExecute { googleMap?.isMyLocationEnabled = true }
        startLocationProvider()
    }

    private fun onFineLocationDenied() {
        FbAnalytics.logDoDeclineLocationPermission(activity)
        LocationPermissionHelper.onLocationDenied(requireActivity())
        PermissionGuard.safeExecute { googleMap?.isMyLocationEnabled = false }
    }

    private fun initMap(map: GoogleMap) {
        if (hasLocationPermission()) {
            map.isMyLocationEnabled = true
        }
        map.uiSettings.isMyLocationButtonEnabled = showMyLocationButton
        // Starts at the fixed wide view from createNorwayCameraUpdate. The real framing comes
        // later from spanRegions.
        map.moveCamera(createNorwayCameraUpdate())
        map.setOnMarkerClickListener(createMarkerClickListener())
        map.setOnMapClickListener(this)
        map.uiSettings.isZoomControlsEnabled = false
        // Clears the list so that a repeated initMap does not keep entries from an earlier map.
        polyContainers.clear()
        val selectedZone = selectedParkingZone
        if (selectedZone != null) {
            // The selected zone is drawn first. If it is also in allParkingZones, its regions get
            // a second set of polygons from the loop below.
            addZonePolygon(selectedZone, map)
        }
        if (allParkingZones == null) {
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("initMap was executed with allParkingZones == null"))
        }
        allParkingZones?.let { zones ->
            for (parkingZone in zones) {
                addZonePolygon(parkingZone, map)
            }
        }
        // spanRegions waits until the map has finished loading, so the bounds are fitted to the
        // real view size.
        map.setOnMapLoadedCallback {
            spanRegions()
        }
    }

    private fun createNorwayCameraUpdate(): CameraUpdate {
        return CameraUpdateFactory.newLatLngZoom(LatLng(66.390361, 14.407196), 4f)
    }

    private fun createMarkerClickListener(): GoogleMap.OnMarkerClickListener {
        // Treats a marker tap like a tap at the marker's position. Returning false lets the map
        // keep its default marker behaviour.
        return GoogleMap.OnMarkerClickListener { marker ->
            onMapClick(marker.position)
            false
        }
    }

    override fun onMapClick(latLng: LatLng) {
        // Taps outside every zone, or on overlapping zones where none lies inside another, return
        // null and are ignored.
        val zoneForPosition = getZoneForPosition(latLng)
        if (zoneForPosition != null) {
            // Marks the choice as manual, which stops determineZonesNearby and the viewport
            // methods from following the user's location afterwards.
            StartParkingActivity.didSelectManually = true
            setSelectedParkingZone(zoneForPosition)
        }
    }

    private fun positionIsInZone(latLng: LatLng, parkingZone: ParkingZone): Boolean {
        // A zone without regions never contains a point.
        if (!parkingZone.hasRegions()) {
            return false
        }
        val regions = parkingZone.regions
        val regionSize = regions.size
        for (i in 0 until regionSize) {
            val outline = regions[i].outline
            val outlineCoordinates = outline?.coordinates
            // Only region outlines are tested, so a point inside a hole still counts as in the
            // zone. With geodesic set to false, edges are treated as straight lines in the map
            // projection rather than great-circle arcs.
            if (outline != null && outlineCoordinates != null && PolyUtil.containsLocation(latLng,
                    coordinatesToLatLng(outlineCoordinates), false)) {
                return true
            }
        }
        return false
    }

    private fun coordinatesToLatLng(list: List<SerializableLatLng>): List<LatLng> {
        val arrayList = ArrayList<LatLng>(list.size)
        for (serializableLatLng: SerializableLatLng in list) {
            arrayList.add(serializableLatLng.toLatLng())
        }
        return arrayList
    }

    /**
     * Collects every zone containing the point. One hit is returned directly; with several hits,
     * the nested zone wins.
     */
    private fun getZoneForPosition(latLng: LatLng): ParkingZone? {
        allParkingZones?.let { zones ->
            val located = ArrayList<ParkingZone>()

            for (parkingZone: ParkingZone in zones) {
                if (positionIsInZone(latLng, parkingZone)) {
                    located.add(parkingZone)
                }
            }
            // Example: a tap inside a small zone A that lies within a larger zone B matches both.
            // The pair then goes to findWhichZoneIsCompletelyInsideAnother, which returns A.
            if (located.size == 1) {
                return located[0]
            }
            if (located.size > 1) {
                return findWhichZoneIsCompletelyInsideAnother(located)
            }
            return null
        }
        return null
    }

    private fun findWhichZoneIsCompletelyInsideAnother(list: List<ParkingZone>): ParkingZone? {
        for (parkingZone: ParkingZone in list) {
            // This flag is not reset between other zones. Once one other zone fails, the remaining
            // ones break out at once, so a zone is returned only if it lies inside the first other
            // zone compared. A zone with no regions keeps the flag true and is returned.
            var isCompletelyInside = true
            for (otherZone: ParkingZone in list) {
                if (otherZone != parkingZone) {
                    var regionIndex = 0
                    val size = parkingZone.regions.size
                    // Walks every region outline of parkingZone and requires each outline vertex
                    // to fall inside otherZone; a single vertex outside ends the scan for this
                    // pair. Only vertices are tested, so an edge that bulges outside between two
                    // inside vertices still counts as inside.
                    while (true) {
                        if (regionIndex >= size) {
                            break
                        }
                        val outline = parkingZone.regions[regionIndex].outline
                        val outlineCoordinates = outline?.coordinates
                        if (outline != null && outlineCoordinates != null) {
                            val arrayListOuterBorders = coordinatesToLatLng(outlineCoordinates)
                            for (latLng: LatLng in arrayListOuterBorders) {
                                if (!positionIsInZone(latLng, otherZone)) {
                                    isCompletelyInside = false
                                    break
                                }
                            }
                        }
                        if (!isCompletelyInside) {
                            break
                        }
                        regionIndex++
                    }
                    if (isCompletelyInside) {
                        return parkingZone
                    }
                }
            }
        }
        return null
    }

    fun setSelectedParkingZone(parkingZone: ParkingZone) {
        selectedParkingZone = parkingZone
        // The callback fires before the polygons are restyled and before the activity is told.
        if (zoneSelectedCallback != null) {
            zoneSelectedCallback!!.onZoneSelected()
        }
        for (polyContainer in polyContainers) {
            // Polygons are matched by zoneId, so every region of the chosen zone is highlighted
            // and every other polygon gets the normal style.
            adjustPolygonStroke(polyContainer.polygon, polyContainer.zoneId == parkingZone.zoneId)
        }
        val activity = activity
        if (activity is ParkingZoneDetailsActivity) {
            activity.setSelectedParkingZone(selectedParkingZone)
        }
    }

    private fun adjustPolygonStroke(polygon: Polygon, isSelected: Boolean) {
        polygon.strokeWidth = (if (isSelected) polygonStrokeWidthSelected else polygonStrokeWidth)
        polygon.fillColor = (if (isSelected) polygonFillColorSelected else polygonFillColor)
        polygon.strokeColor = (if (isSelected) polygonStrokeColorSelected else polygonStrokeColor)
    }

    private fun addZonePolygon(parkingZone: ParkingZone, map: GoogleMap) {
        // A zone whose regions are null draws nothing.
        val regions = parkingZone.regions ?: return

        for (parkingZoneRegionPolygon in regions) {
            // The first region without an outline ends the loop, so later regions of that zone get
            // no polygon.
            if (parkingZoneRegionPolygon.outline != null) {
                val polygon = map.addPolygon(createPolygon(parkingZoneRegionPolygon, isSelectedZone(
                    parkingZone)))
                // Each polygon is recorded with its zone id so that setSelectedParkingZone can
                // restyle it later.
                polyContainers.add(PolyContainer(parkingZone.zoneId, polygon))
            } else {
                return
            }
        }
    }

    private fun isSelectedZone(parkingZone: ParkingZone): Boolean {
        return if (selectedParkingZone != null) {
            selectedParkingZone!!.zoneId == parkingZone.zoneId
        } else {
            false
        }
    }

    private fun createPolygon(parkingZoneRegionPolygon: ParkingZoneRegion, isSelected: Boolean): PolygonOptions {
        val polygonOptions = PolygonOptions()
        // Only called for regions whose outline is non-null. The outline's coordinates are also
        // assumed to be non-null.
        polygonOptions.addAll(coordinatesToLatLng(parkingZoneRegionPolygon.outline!!.coordinates!!))
        polygonOptions.fillColor(if (isSelected) polygonFillColorSelected else polygonFillColor)
        polygonOptions.strokeColor(if (isSelected) polygonStrokeColorSelected else polygonStrokeColor)
        polygonOptions.strokeWidth(if (isSelected) polygonStrokeWidthSelected else polygonStrokeWidth)
        addHoles(parkingZoneRegionPolygon, polygonOptions)
        return polygonOptions
    }

    private fun addHoles(parkingZoneRegionPolygon: ParkingZoneRegion, polygonOptions: PolygonOptions) {
        if (parkingZoneRegionPolygon.holes == null) {
            return
        }
        for (serializableLatLng in parkingZoneRegionPolygon.holes) {
            // Each hole entry and its coordinates are assumed to be non-null.
            polygonOptions.addHole(coordinatesToLatLng(serializableLatLng!!.coordinates!!))
        }
    }

    /**
     * Picks the camera in priority order: show-all frames the zones; an existing selection is
     * applied again (reaching the callback and activity) and framed; with permission and a fix,
     * the nearest zones are determined; otherwise the zones are framed.
     */
    private fun spanRegions() {
        if (showAllZones) {
            updateCamera(false, false)
            return
        }
        val selectedZone = selectedParkingZone
        if (selectedZone != null) {
            setSelectedParkingZone(selectedZone)
            updateCamera(false, false)
            return
        }
        if (hasLocationPermission() && userLocation != null) {
            determineZonesNearby()
        } else {
            updateCamera(false, false)
        }
    }

    private fun determineZonesNearby() {
        // Skipped entirely after a manual tap or when nearby detection is off. The static
        // nearestZonesIds map is cleared and refilled here for every instance.
        if (shouldDetermineNearbyZones && !StartParkingActivity.didSelectManually) {
            nearestZonesIds.clear()
            val nearestZonesList = NearestZoneHelper.getZonesNearby(userLocation, allParkingZones)
            if (ListUtils.isNullOrEmpty(nearestZonesList)) {
                zoneSelectedCallback?.onNoZonesFound()
            } else if (nearestZonesList != cachedNearestZones) {
                nearestZonesList.apply {
                    if (this.size > 1) {
                        zoneSelectedCallback?.onMultipleNearestZonesFound()
                    } else {
                        setSelectedParkingZone(this[0])
                        zoneSelectedCallback?.onNearestZoneFound(this[0])
                    }
                }
            }
            // The camera moves to the user at zoom 16 even when the nearby result is unchanged.
            userLocation?.let {
                updateCameraUpdateForUserLocation(16f, it.toLatLng())
            }
            cachedNearestZones = nearestZonesList
            for (parkingZone in nearestZonesList) {
                // Each nearby zone's id is stored under itself as the key.
                nearestZonesIds[parkingZone.zoneId] = parkingZone.zoneId
            }
        }
    }

    private fun updateCurrentLatLngBounds() {
        val builder = LatLngBounds.builder()
        val zone: ParkingZone? = selectedParkingZone
        if (zone != null) {
            // A selected zone alone defines the bounds. Otherwise the zones from
            // zonesThatCameraShouldFocus do.
            addRegions(builder, zone)
        } else {
            zonesThatCameraShouldFocus()?.apply {
                forEach { parkingZone ->
                    addRegions(builder, parkingZone)
                }
            }
        }
        try {
            // LatLngBounds.Builder.build throws IllegalStateException when no point was included.
            // In that case currentMapBounds keeps its previous value, which may be null.
            currentMapBounds = builder.build()
        } catch (ex: IllegalStateException) {
        }
        if (userLocation != null) {
            // Adds the user's position to the same builder, so the second bounds cover the zones
            // plus the user. Example: zones spanning latitudes 10.0–10.1 with the user at 10.3
            // give bounds of 10.0–10.3.
            builder.include(toLatLng(userLocation!!))
            currentMapBoundsWithMyLocation = builder.build()
        }
    }

    private fun zonesThatCameraShouldFocus(): List<ParkingZone>? {
        // Without permission, or after a location failure, and with a saved place, only zones
        // whose place equals that place are framed. An empty filtered list leaves the bounds
        // unbuilt.
        if (!hasLocationPermission() || locationFailed) {
            if (placesStore.getSavedParkingZonePlace() != null) {
                val filteredList: MutableList<ParkingZone> = ArrayList()
                val savedParkingZonePlace = placesStore.getSavedParkingZonePlace()
                allParkingZones?.apply {
                    forEach { parkingZone ->
                        if (parkingZone.place == savedParkingZonePlace) {
                            filteredList.add(parkingZone)
                        }
                    }
                }
                return filteredList
            }
        }
        return allParkingZones
    }

    private fun toLatLng(location: Location): LatLng {
        return LatLng(location.latitude, location.longitude)
    }

    private fun addRegions(builder: LatLngBounds.Builder, parkingZone: ParkingZone) {
        if (parkingZone.regions != null) {
            for (parkingZoneRegionPolygon in parkingZone.regions) {
                if (parkingZoneRegionPolygon.outline != null) {
                    // Includes every outline vertex of each region. Holes are skipped, because
                    // they lie inside the outline.
                    for (latLng in coordinatesToLatLng(parkingZoneRegionPolygon.outline!!.coordinates!!)) {
                        builder.include(latLng)
                    }
                }
            }
        }
    }

    /**
     * Moves instantly, or animates over 350 ms. The call does nothing before the map is ready.
     */
    fun updateCamera(shouldAnimate: Boolean, useUserLocation: Boolean) {
        val map = googleMap ?: return
        val createCameraUpdate = createCameraUpdate(useUserLocation)
        if (shouldAnimate) {
            map.animateCamera(createCameraUpdate, 350, null)
        } else {
            map.moveCamera(createCameraUpdate)
        }
    }

    private fun createCameraUpdate(useUserLocation: Boolean): CameraUpdate {
        // Rebuilds both bounds fields before choosing among them.
        updateCurrentLatLngBounds()
        var currentMapBounds = currentMapBounds

        if (currentMapBounds != null) {
            // The bounds that include the user are used only when requested and available. Callers
            // in this class pass false.
            if (useUserLocation && currentMapBoundsWithMyLocation != null) {
                currentMapBounds = currentMapBoundsWithMyLocation
            }
        }
        if (currentMapBounds != null && isAdded) {
            // Fits the bounds to the view width and to the scaled height, with 20 dp of padding.
            // Example: a view 1000 px tall with availableHeightFactor 0.5 fits the bounds into 500
            // px.
            return CameraUpdateFactory
                .newLatLngBounds(
                    currentMapBounds,
                    if (view != null) requireView().width else 0,
                    if (view != null) (requireView().height * availableHeightFactor).toInt() else 0,
                    DisplayUtils.dpToPixels(resources, 20)
                )
        } else if (useUserLocation && userLocation != null) {
            // Without bounds, this falls back to the user's position at zoom 16, and after that to
            // the fixed wide view.
            return CameraUpdateFactory.newLatLngZoom(toLatLng(userLocation!!), 16f)
        }

        return createNorwayCameraUpdate()
    }

    private fun updateCameraUpdateForUserLocation(zoomLevel: Float, latLng: LatLng) {
        LatLngBounds.builder().include(latLng)
        val newLatLngBounds = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel)

        // Location updates may arrive before the map is ready
        googleMap?.animateCamera(newLatLngBounds)

    }

    /**
     * heightFactor is the share of the view height the map may use when fitting bounds. Tracking
     * the user uses zoom 13 here, so more of the area stays visible while the viewport is minimized.
     */
    fun onMapViewPortMinimized(heightFactor: Float, shouldAnimate: Boolean) {
        val map = googleMap ?: return
        availableHeightFactor = heightFactor
        // Applies the current isMapDraggable value to every map gesture.
        map.uiSettings.setAllGesturesEnabled(isMapDraggable)

        when {
            showAllZones -> updateCamera(shouldAnimate, false)
            // User tracking applies only while nearby detection is on and the user has not picked
            // a zone manually. It uses zoom 13, while the maximized case uses zoom 16.
            hasLocationPermission() && userLocation != null
                    && shouldDetermineNearbyZones
                    && !StartParkingActivity.didSelectManually -> {
                updateCameraUpdateForUserLocation(13f, userLocation!!.toLatLng())
            }
            else -> updateCamera(shouldAnimate, false)
        }
    }

    fun onMapViewPortMaximized(heightFactor: Float) {
        // Does the same as onMapViewPortMinimized, but always animates bounds changes and follows
        // the user at zoom 16.
        googleMap?.let { googleMap ->
            availableHeightFactor = heightFactor
            googleMap.uiSettings.setAllGesturesEnabled(isMapDraggable)

            when {
                showAllZones -> updateCamera(true, false)
                hasLocationPermission() && userLocation != null
                        && shouldDetermineNearbyZones
                        && !StartParkingActivity.didSelectManually -> {
                    updateCameraUpdateForUserLocation(16f, userLocation!!.toLatLng())
                }
                else -> updateCamera(true, false)
            }
        }
    }

    fun setListener(listener: OnTouchListener) {
        touchListener = listener
    }

    /**
     * Pairs a drawn polygon with the id of the zone it belongs to.
     */
    private class PolyContainer(val zoneId: String, val polygon: Polygon)

    inner class TouchableWrapper : FrameLayout {

        /**
         * The context must not be null. onCreateView passes the host activity.
         */
        constructor(context: Context?) : super(context!!)

        override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
            // touchListener is lateinit and set only through setListener, so touches before that
            // are not reported.
            if (::touchListener.isInitialized) {
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> {
                        // Only press and release are reported, not moves. The event is then passed
                        // to the normal FrameLayout dispatch.
                        touchListener.onTouch()
                    }
                }
            }
            return super.dispatchTouchEvent(motionEvent)
        }
    }


    companion object {
        private const val KEY_SHOW_ALL = "KEY_SHOW_ALL"
        @JvmField
        var nearestZonesIds = HashMap<String, String>()

        @JvmStatic
        fun getInstance(parkingZone: ParkingZone?, showAll: Boolean): ParkingZoneMapFragment {
            // The bundle holds the zone for ParkingZoneBundleManager.extractParkingZone plus the
            // show-all flag read by setShowAllFlag.
            val bundle = ParkingZoneBundleManager.createBundle(parkingZone)
                .apply {
                    putBoolean(KEY_SHOW_ALL, showAll)
                }

            return ParkingZoneMapFragment()
                .apply {
                    arguments = bundle
                }
        }
    }
}
