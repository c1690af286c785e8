/*
 * Drives a map screen of parking facilities and map-layer points: it loads the Google map and the
 * server data, waits for a location-permission answer and a first location, then places markers
 * and moves the camera. initMap starts two concurrent deferred jobs in viewModelScope, and
 * onEverythingReady runs only after both finish. The jobs write shared state (map, facilities,
 * mapLayers, lastKnownLocation) that the camera and marker-click code later read. Marker clicks
 * move the camera and open the bottom sheet, and location updates arrive through the
 * LocationReceiverAdmin callbacks. setBottomSheet and activityCallbacks must be set before
 * initMap, because the click, permission and error paths use both.
 */
package no.evralia.cardboard.main.parkingfacility

import android.app.Activity
import android.content.Context
import android.location.Location
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.maps.android.SphericalUtil
import com.google.maps.android.collections.MarkerManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.login.services.client.store.ClientServicesStore
import no.evralia.cardboard.main.parkingfacility.comm.ParkingFacilityFacade
import no.evralia.cardboard.main.parkingfacility.domain.MapLayer
import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility
import no.evralia.cardboard.main.parkingfacility.interfaces.ParkingFacilityBottomSheetCallback
import no.evralia.cardboard.main.parkingfacility.interfaces.ParkingFacilityMapActivityCallbacks
import no.evralia.cardboard.main.parkingfacility.view.MapLayerIconGenerator
import no.evralia.cardboard.main.parkingfacility.view.ParkingFacilityBottomSheet
import no.evralia.cardboard.main.parkingfacility.view.ParkingFacilityDetailsView
import no.evralia.cardboard.main.parkingfacility.view.ParkingFacilityIconGenerator
import no.evralia.cardboard.permit.domain.PermitPageElement
import no.evralia.cardboard.utils.async
import no.evralia.cardboard.utils.asyncWithTimeout
import no.evralia.cardboard.utils.location.LocationPermissionHelper
import no.evralia.cardboard.utils.location.LocationProviderWithStaticLocation
import no.evralia.cardboard.utils.location.LocationReceiverAdmin
import no.evralia.cardboard.utils.location.distanceTo
import no.evralia.cardboard.utils.toLatLng
import no.evralia.cardboard.view.action_button.ActionContentContainer
import no.evralia.parko.fredrikstad.R

/**
 * Also receives location updates from the location provider and acts as the bottom sheet's
 * callback, so the sheet's list and purchase actions are routed back through this class.
 */
class ParkingFacilityViewModel(
    private val facilityFacade: ParkingFacilityFacade,
    private val mapLayerIconGenerator: MapLayerIconGenerator,
    private val facilityIconGenerator: ParkingFacilityIconGenerator,
    private val locationProvider: LocationProviderWithStaticLocation
) : ViewModel(), CoroutineScope, LocationReceiverAdmin, ParkingFacilityBottomSheetCallback {

    /**
     * Used by the permission check, error handling, analytics logging and navigation. Reading it
     * before assignment throws UninitializedPropertyAccessException, so the screen must set it
     * before calling initMap.
     */
    lateinit var activityCallbacks: ParkingFacilityMapActivityCallbacks
    /**
     * Stays null until getMapAsync delivers a map. Every use goes through ?., so camera moves
     * requested earlier silently do nothing.
     */
    private var map: GoogleMap? = null
    /**
     * Created in setBottomSheet. The map and marker click paths call it directly, so it must be
     * set before the map accepts taps.
     */
    private lateinit var parkingFacilityBottomSheet: ParkingFacilityBottomSheet
    /**
     * Set by a facility marker tap and cleared by a tap on the map itself. If it is non-null when
     * updateMap runs, that facility is focused instead of fitting the camera to the markers, which
     * lets a caller preselect a facility.
     */
    var selectedFacility: ParkingFacility? = null
    /**
     * Built on first use after map has been assigned, and built again when map changes; touching
     * it before the map loads would bind it to a null map.
     */
    private var markerManagerMap: GoogleMap? = null
    private var markerManagerInstance: MarkerManager? = null
    private val markerManager: MarkerManager
        get() {
            val current = markerManagerInstance
            // The identity check (===) means a different GoogleMap instance gets a fresh manager.
            // The old manager's collections are not carried over, so getOrCreateCollection creates
            // them again.
            if (current != null && markerManagerMap === map) return current
            return MarkerManager(map).also {
                markerManagerInstance = it
                markerManagerMap = map
            }
        }

    /**
     * Written only with postValue, so the new value lands later on the main thread. A read
     * straight after posting, such as in centerOnMarkers, can still see the previous location.
     */
    private val lastKnownLocation = MutableLiveData<Location?>()

    private val parentJob = Job()
    /**
     * Scope for the CoroutineScope interface, on the main dispatcher under parentJob; the
     * coroutines in this class are started through viewModelScope.
     */
    override val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Main

    /**
     * Holds a View visibility constant: it starts at 0 (View.VISIBLE) and becomes View.GONE once
     * everything has loaded.
     */
    val loading = MutableLiveData(0)
    /**
     * Carries the permission outcome that the startup wait listens for: 0 once granted, -1 when
     * denied or not granted.
     */
    private val permissionRequest = MutableLiveData<Int>()

    /**
     * Both lists stay empty until loadMapAndFacilitiesAsync finishes, and a later updateMap reuses
     * them.
     */
    private var facilities: List<ParkingFacility> = emptyList()
    private var mapLayers: List<MapLayer> = emptyList()

    fun setBottomSheet(bottomSheetView: ParkingFacilityDetailsView) {
        parkingFacilityBottomSheet = ParkingFacilityBottomSheet(this, bottomSheetView)
    }

    /**
     * Passed to the bottom sheet on every bind.
     */
    fun hasFetchFacilitiesEndpoint(): Boolean {
        return facilityFacade.hasFacilityEndpoint
    }

    /**
     * Nothing happens when checkMapSupport fails. The two jobs run concurrently and are awaited in
     * turn; an exception thrown out of either await is caught below and reported.
     * onEverythingReady then calls updateMap a second time, so the camera can be refitted once a
     * location may be known.
     */
    fun initMap(activity: Activity, mapFragment: SupportMapFragment) {
        if (LocationPermissionHelper.checkMapSupport(activity)) {
            viewModelScope.launch {
                try {
                    val mapAndFacilities = loadMapAndFacilitiesAsync(activity, mapFragment)
                    val permission = awaitPermissionAndLocationAsync(activity)
                    mapAndFacilities.await()
                    permission.await()
                    onEverythingReady()
                } catch (e: Exception) {
                    handleException(e)
                }
            }
        }
    }

    /**
     * The map, facility and map-layer requests start in parallel. Facilities are fetched with
     * whatever location is known at that moment, which may be null. Markers are added only after
     * map is assigned, because the markerManager getter binds to the current map and would
     * otherwise bind to null.
     */
    private suspend fun loadMapAndFacilitiesAsync(activity: Activity, mapFragment: SupportMapFragment) =
        viewModelScope.async(Dispatchers.Main) {
            val mapRequest = viewModelScope.async {
                // The getMapAsync callback resumes the coroutine with the loaded GoogleMap.
                suspendCancellableCoroutine<GoogleMap> { cancellableContinuation ->
                    mapFragment.getMapAsync { cancellableContinuation.resumeWith(Result.success(it)) }
                }
            }
            val facilitiesRequest =
                viewModelScope.async { facilityFacade.fetchFacilities(lastKnownLocation.value, ignoreCache = false) }
            val mapLayersRequest = viewModelScope.async { facilityFacade.fetchMapLayers() }

            map = mapRequest.await()
            facilities = facilitiesRequest.await()
            mapLayers = mapLayersRequest.await()

            // Sets padding and the map click listener before markers are added and the camera is
            // first moved.
            onMapReady(activity)

            addParkingFacilityMarkers(facilities)
            addMapLayers(mapLayers)
            updateMap(facilities, mapLayers)
        }

    /**
     * First triggers the permission check, then waits on permissionRequest. When permission is
     * held, it waits on lastKnownLocation with a 15000 ms limit. Exceptions here are reported and
     * swallowed, so the Deferred still completes and startup goes on without a location.
     */
    private suspend fun awaitPermissionAndLocationAsync(context: Context): Deferred<Unit> = viewModelScope.async(Dispatchers.Main) {
        checkLocationPermissions(context)
        try {
            withContext(Dispatchers.Main) {
                permissionRequest.async()
            }
            if (LocationPermissionHelper.hasFineOrCoarseLocationPermission(context)) {
                withContext(Dispatchers.Main) {
                    lastKnownLocation.asyncWithTimeout(15000L)
                }
            }
        } catch (e: Exception) {
            handleException(e)
        }
    }

    private suspend fun onEverythingReady() = withContext(Dispatchers.Main) {
        hideLoadingProgressView()
        updateMap(facilities, mapLayers)
    }

    /**
     * Records the exception to Crashlytics first, then lets the screen decide how to show it.
     */
    private fun handleException(e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        activityCallbacks.handleException(e)
    }

    /**
     * A preselected facility takes priority over fitting the camera to the markers.
     */
    private fun updateMap(facilities: List<ParkingFacility>, mapLayers: List<MapLayer>) {
        if (selectedFacility != null) {
            showPreselectedParkingFacility()
        } else {
            centerOnMarkers(facilities, mapLayers)
        }
    }

    private fun onMapReady(activity: Activity) {
        showMyLocationIfAppropriate(activity)
        with(activity) {
            // The bottom padding equals the action container's height, so map controls and camera
            // fits stay above it. If the container has not been laid out yet, its height reads 0.
            val actionContentContainerHeight: Int = findViewById<ActionContentContainer>(R.id.actionContentContainer).height
            map?.setPadding(0, 0, 0, actionContentContainerHeight)
        }
        map?.setOnMapClickListener {
            parkingFacilityBottomSheet.hide()
            selectedFacility = null
        }
    }

    /**
     * There are three outcomes. A prompt is shown, with its answer arriving later through
     * onLocationPermissionGiven or onLocationDenied. Permission is already held, so the provider
     * starts at once. Otherwise -1 is posted, so the waiting job resumes without a location.
     */
    private fun checkLocationPermissions(context: Context) {
        when {
            activityCallbacks.shouldAskUserToGrantPermission() -> activityCallbacks.askForLocationPermission()
            LocationPermissionHelper.hasFineOrCoarseLocationPermission(context) -> onLocationPermissionGiven(context)
            else -> permissionRequest.postValue(-1)
        }
    }

    private fun showMyLocationIfAppropriate(context: Context) {
        if (LocationPermissionHelper.hasFineOrCoarseLocationPermission(context)) {
            try {
                // Enabling the my-location layer throws SecurityException without permission. The
                // check above guards it, and the catch covers permission being revoked in between.
                map?.isMyLocationEnabled = true
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * One MarkerOptions object is reused, and position, title and icon are all reset before each
     * addMarker. The early return keeps a repeated call from adding duplicate markers. Facilities
     * without coordinates get no marker, and the tag keeps the facility so a click can recover it.
     */
    private fun addParkingFacilityMarkers(facilities: List<ParkingFacility>) {
        val markerOptions = MarkerOptions()
        val markers = getOrCreateCollection(markerManager, PARKING_FACILITIES_COLLECTION_ID)
        if (markers.markers.isNotEmpty()) return // facilities have already been set;
        facilities.forEach { facility ->
            facility.latLng?.let {
                markerOptions.position(it)
                markerOptions.title(facility.name)
                val markerIcon = facilityIconGenerator.mapMarkerIcon(facility)
                markerOptions.icon(markerIcon)
                val marker = markers.addMarker(markerOptions)
                marker.tag = facility
            }
        }
        markers.setOnMarkerClickListener { onParkingFacilityMarkerClicked(it) }
    }

    /**
     * Each layer gets its own collection, named by index ("layer0", "layer1", …). Only HC points
     * become markers; other point types are skipped, and a missing address gives a null title.
     */
    private fun addMapLayers(mapLayers: List<MapLayer>) {
        val markerOptions = MarkerOptions()
        mapLayers.forEachIndexed { layerIndex, mapLayer ->
            val collectionId = "layer$layerIndex"
            val markers = getOrCreateCollection(markerManager, collectionId)
            mapLayer.points.forEach { point ->
                when (point.type) {
                    MapLayer.Point.Type.HC -> {
                        markerOptions.position(point.coordinates.toLatLng())
                        markerOptions.title(point.properties?.address?.value)
                        val markerIcon = mapLayerIconGenerator.getBitmapDescriptorForType(point.type)
                        markerOptions.icon(markerIcon)
                        val marker = markers.addMarker(markerOptions)
                        marker.tag = point
                    }
                    else -> {
                    }
                }
            }
            markers.setOnMarkerClickListener { onHCMarkerClicked(it) }
        }
    }

    /**
     * Reuses an existing collection with this id on the current MarkerManager, or registers a new
     * one.
     */
    private fun getOrCreateCollection(markerManager: MarkerManager, id: String): MarkerManager.Collection =
        markerManager.getCollection(id) ?: markerManager.newCollection(id)

    /**
     * Considers every layer point whatever its type, not only the HC points that get markers.
     * Returns null when there are no coordinates at all. Distance is the great-circle distance
     * from SphericalUtil.
     */
    private fun findNearestInterestingCoordinate(
        facilities: List<ParkingFacility>,
        mapLayers: List<MapLayer>,
        location: Location
    ): LatLng? {
        val allInterestingCoordinates: List<LatLng> =
            facilities.mapNotNull { it.latLng } + mapLayers.map { it.points.map { p -> p.coordinates.toLatLng() } }.flatten()
        return allInterestingCoordinates.minByOrNull { SphericalUtil.computeDistanceBetween(it, location.toLatLng()) }
    }

    private fun hideLoadingProgressView() {
        loading.value = View.GONE
    }

    /**
     * With no location, the camera fits every facility and layer point. If there are none, the
     * list screen opens instead. With a location, it fits the user plus the nearest point; for
     * example, a user at A and nearest facility B frame the A–B rectangle with 75 px of padding.
     * If there is no nearest point, the bounds cover only the user.
     */
    private fun centerOnMarkers(
        facilities: List<ParkingFacility>,
        mapLayers: List<MapLayer>
    ) {
        val latLngBuilder = LatLngBounds.Builder()
        val location = lastKnownLocation.value
        var hasBounds = true
        if (location == null) {
            // Without a known location, fit all facilities and map layer points
            hasBounds = false
            facilities.forEach {
                it.latLng?.let { latLng ->
                    latLngBuilder.include(latLng)
                    hasBounds = true
                }
            }
            mapLayers.forEach {
                it.points.forEach { point ->
                    latLngBuilder.include(point.coordinates.toLatLng())
                    hasBounds = true
                }
            }
        } else {
            latLngBuilder.include(LatLng(location.latitude, location.longitude))
            val nearestLatLng = findNearestInterestingCoordinate(
                facilities = facilities,
                mapLayers = mapLayers,
                location = location
            )
            nearestLatLng?.let { latLngBuilder.include(it) }
        }

        if (hasBounds) {
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBuilder.build(), 75)
            map?.animateCamera(cameraUpdate, 1000, null)
        } else {
            activityCallbacks.startListActivity()
        }
    }

    /**
     * Returning false for other tags leaves the tap to the map's default marker handling.
     * Returning true means the info window and camera are handled here.
     */
    private fun onParkingFacilityMarkerClicked(marker: Marker): Boolean {
        if (marker.tag !is ParkingFacility) return false

        val facility = marker.tag as ParkingFacility

        activityCallbacks.logParkingFacilityClickToAnalytics(facility.name)

        marker.showInfoWindow()

        doParkingFacilityClickedActions(facility)
        selectedFacility = facility
        return true
    }

    /**
     * Only HC points are handled here; any other tag or type falls through to the default
     * handling.
     */
    private fun onHCMarkerClicked(marker: Marker): Boolean {
        if (marker.tag !is MapLayer.Point) return false

        val point: MapLayer.Point = marker.tag as MapLayer.Point

        if (point.type != MapLayer.Point.Type.HC) return false

        val name = point.properties?.address?.value

        activityCallbacks.logMapLayerPointClickToAnalytics(name)

        marker.showInfoWindow()

        doHCMarkerClickedActions(point)

        return true
    }

    /**
     * The callback runs right after the camera animation starts, not when it ends. A point without
     * properties has nothing to show, so the sheet is hidden.
     */
    private fun doHCMarkerClickedActions(point: MapLayer.Point) {
        val coordinate = point.coordinates

        animateCameraToLocation(coordinate.lat, coordinate.lon) {
            if (point.properties != null) {
                showHCInfoPointBottomSheet(point)
            } else {
                parkingFacilityBottomSheet.hide()
            }
        }
    }

    private fun doParkingFacilityClickedActions(facility: ParkingFacility) {
        animateCameraToLocation(facility.latLng?.latitude, facility.latLng?.longitude) {
            showParkingFacilityBottomSheet(facility)
        }
    }

    /**
     * If the map is not loaded, neither the camera nor the callback runs. If the coordinates are
     * null, the camera stays put but the callback still runs. The offset is 60 / 2^15 ≈ 0.00183°
     * at zoom 15; for example, latitude 59.2 becomes a target of about 59.19817.
     */
    private fun animateCameraToLocation(latitude: Double?, longitude: Double?, callback: () -> Unit) {
        map?.let {
            if (latitude != null && longitude != null) {
                // Shift the target south so the marker stays visible above the bottom sheet
                val zoomScale = Math.pow(2.0, 15.0)
                val latitudeOffset = 60 / zoomScale
                val correctedLatLng = LatLng(latitude - latitudeOffset, longitude)
                val cameraUpdate = CameraUpdateFactory.newLatLngZoom(correctedLatLng, 15F)
                it.animateCamera(cameraUpdate, 1000, null)
            }
            callback()
        }
    }

    /**
     * Hiding first resets a sheet that is showing another item before the new one is bound.
     */
    private fun showParkingFacilityBottomSheet(facility: ParkingFacility) {
        parkingFacilityBottomSheet.hide()
        parkingFacilityBottomSheet.bindParkingFacilityAndShow(facility, hasFetchFacilitiesEndpoint())
    }


    internal fun showHCInfoPointBottomSheet(point: MapLayer.Point) {
        parkingFacilityBottomSheet.hide()
        parkingFacilityBottomSheet.bindHCMapLayerPointAndShow(point, hasFetchFacilitiesEndpoint())
    }

    /**
     * The marker is matched by title equal to the facility name. If several facilities share a
     * name, the first marker found gets the info window.
     */
    private fun showPreselectedParkingFacility() {
        selectedFacility?.let {
            doParkingFacilityClickedActions(it)
            val facilityMarkers = markerManager.getCollection(PARKING_FACILITIES_COLLECTION_ID).markers
            facilityMarkers.find { markerTitle ->
                markerTitle.title == it.name
            }?.let { marker ->
                marker.showInfoWindow()
            }
        }
    }

    /**
     * Posting 0 releases the startup wait. The provider is registered and started, and its last
     * known fix is posted so a location is available before the first live update.
     */
    fun onLocationPermissionGiven(context: Context) {
        showMyLocationIfAppropriate(context)
        permissionRequest.postValue(0)
        locationProvider.setLocationReceiverAdmin(this)
        locationProvider.start(context)
        lastKnownLocation.postValue(LocationProviderWithStaticLocation.getLastKnowLocationFromProvider(context))
    }

    /**
     * Stops location updates when the ViewModel is discarded.
     */
    override fun onCleared() {
        locationProvider.stop()
    }

    /**
     * Posting -1 and a null location releases the startup wait; centerOnMarkers then falls back to
     * fitting every marker.
     */
    fun onLocationDenied(context: Context) {
        permissionRequest.postValue(-1)
        lastKnownLocation.postValue(null)
        LocationPermissionHelper.onLocationDenied(context)
        FbAnalytics.logDoDeclineLocationPermission(context)
    }

    /**
     * Location failures are ignored; the timed wait on lastKnownLocation limits how long startup
     * waits for a fix.
     */
    override fun onLocationFailed() {
        /* NOP */
    }

    override fun onLocationServicesDisabled() {
        /* NOP */
    }

    override fun onLocationServicesUnavailable() {
        /* NOP */
    }

    /**
     * Each update replaces the stored location, which later camera fits and distance labels read.
     */
    override fun onLocationChanged(location: Location) {
        lastKnownLocation.postValue(location)
    }

    /**
     * Elements without a path are ignored.
     */
    override fun onElementClicked(element: PermitPageElement) {
        element.path?.let { activityCallbacks.onPurchaseElementClicked(it) }
    }

    /**
     * Returns null when no coordinate is given; otherwise the distance is measured from the latest
     * stored location.
     */
    override fun getFormattedDistanceForLocation(lng: LatLng?) = lng?.distanceTo(lastKnownLocation.value)
    override fun onListPressed() {
        activityCallbacks.startListActivity()
    }

    companion object {
        /**
         * Key of the single marker collection that holds the facility markers; layer collections
         * use "layer" plus an index instead.
         */
        private const val PARKING_FACILITIES_COLLECTION_ID = "PARKING_FACILITIES_COLLECTION_ID"
    }

    /**
     * Builds the ViewModel with the concrete facade, icon generators and location provider for the
     * given context. modelClass is not checked, so the cast assumes the caller asked for this
     * class.
     */
    class Factory(private val context: Context) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ParkingFacilityViewModel(
                ParkingFacilityFacade(ClientServicesStore(context).getFacilitiesService(), RequestExecutorFactory.create(context)),
                MapLayerIconGenerator(context),
                ParkingFacilityIconGenerator(context),
                LocationProviderWithStaticLocation(context)
            ) as T
        }
    }


}
