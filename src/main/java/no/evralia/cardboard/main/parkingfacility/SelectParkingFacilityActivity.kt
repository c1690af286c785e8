/*
 * onCreate wires the facade, the location provider and the views, and shows facilities the facade
 * already caches. onResume starts location updates when permission is granted and fetches when the
 * stored timestamp is stale or the list is empty; onPause stops location updates, cancels the
 * fetch and hides the spinner. A fetch runs in lifecycleScope, fills the adapter, saves the update
 * time and sends errors to ErrorHandler. The adapter filters by the search text and reports each
 * result through onQueryResult, which chooses between the list and the empty view.
 */
package no.evralia.cardboard.main.parkingfacility

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.databinding.ContentSelectParkingFacilityBinding
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.login.services.client.store.ClientServicesStore
import no.evralia.cardboard.main.home.config.NoContentConfig
import no.evralia.cardboard.main.parkingfacility.comm.ParkingFacilityFacade
import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility
import no.evralia.cardboard.main.parkingfacility.interfaces.ParkingFacilityListListener
import no.evralia.cardboard.main.parkingfacility.store.UpdateFrequencyStore
import no.evralia.cardboard.main.parkingfacility.view.ParkingFacilityListAdapter
import no.evralia.cardboard.utils.FacilityStringFacade
import no.evralia.cardboard.utils.SwipeRefreshColorScheme
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.utils.handleEdgeToEdgeAllSides
import no.evralia.cardboard.utils.location.LocationPermissionHelper
import no.evralia.cardboard.utils.location.LocationProviderWithStaticLocation
import no.evralia.cardboard.utils.location.LocationReceiverAdmin
import no.evralia.cardboard.utils.visibility.MutuallyExclusiveVisibility
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.parko.fredrikstad.R

/**
 * List of parking facilities, sorted by distance when a location is known and filtered by the
 * search bar. A facility with a location opens on the map, one without opens its details screen.
 * The list is refetched when the stored facility update time is older than a minute.
 */
class SelectParkingFacilityActivity : AppCompatActivity(), ParkingFacilityListListener, LocationReceiverAdmin {

    private lateinit var binding: ContentSelectParkingFacilityBinding
    private lateinit var facilityListAdapter: ParkingFacilityListAdapter
    private lateinit var facilityFacade: ParkingFacilityFacade
    private lateinit var locationProvider: LocationProviderWithStaticLocation
    /**
     * Switches between the empty view and the recycler, both registered in configureEmptyView;
     * updateEmptyListLayoutVisibility picks which one shows.
     */
    private val recyclerEmptyViewMutualExclusive = MutuallyExclusiveVisibility()
    /**
     * Lazy, so the handler is built only when the first fetch fails.
     */
    private val errorHandler by lazy { ErrorHandler(this) }

    /**
     * The fetch in flight; a new fetch or onPause cancels it.
     */
    private var fetchJob: Job? = null
    /**
     * Starts as the provider's last known location and is replaced in onLocationChanged; it is
     * given to the adapter and to each fetch.
     */
    private var currentLocation: Location? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ContentSelectParkingFacilityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val facilitiesService = ClientServicesStore(this).getFacilitiesService()
        facilityFacade = ParkingFacilityFacade(facilitiesService, RequestExecutorFactory.create(this))
        locationProvider = LocationProviderWithStaticLocation(this)
        // Read before configureRecyclerView, which hands it to the adapter, so the first list
        // already has a location before any update arrives.
        currentLocation = LocationProviderWithStaticLocation.getLastKnowLocationFromProvider(this)

        // Falls back to the plural facility word when there is no service or the service has no
        // name.
        binding.toolbar.setToolbarTitle(facilitiesService?.name ?: FacilityStringFacade.getPlural(this))
        addActions()
        configureEmptyView()
        configureRecyclerView()
        configureSwipeToRefresh()
        configureSearchView()
        // Facilities already cached by the map are shown at once, before any fetch finishes.
        if (facilityFacade.cachedFacilities.isNotEmpty()) {
            populateFacilityList(facilityFacade.cachedFacilities)
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.contentSelectParkingZoneRoot) { v, windowInsets ->
            v.handleEdgeToEdgeAllSides(windowInsets)
        }
        FbAnalytics.logShowFacilities(this)
    }

    private fun addActions() {
        val backButton = ParkoFloatingActionButton(this)
        backButton.setText(getString(R.string.back))
        backButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_back))
        backButton.setClickListener { onBackPressed() }
        binding.actionContentContainer.addOrUpdateFloatingAction(backButton)

        val mapButton = ParkoFloatingActionButton(this)
        mapButton.setText(getString(R.string.parking_zone_map_button_text))
        mapButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_map))
        mapButton.setClickListener {
            FbAnalytics.logDoListMapToggle(this)
            startActivity(ParkingFacilityMapActivity.createLaunchIntent(this))
            // The list is closed when switching to the map, so the two screens are not stacked.
            finish()
        }
        binding.actionContentContainer.addOrUpdateFloatingAction(mapButton)
    }

    private fun configureEmptyView() {
        recyclerEmptyViewMutualExclusive.addView(binding.emptyView)
        recyclerEmptyViewMutualExclusive.addView(binding.selectZoneRecyclerview)
        val contentConfig = NoContentConfig(
            getString(R.string.zones_empty_title, FacilityStringFacade.getPlural(this)), null,
            ContextCompat.getDrawable(this, R.drawable.ic_illu_empty_parking_facility_list), false
        )
        binding.emptyView.populateContent(contentConfig)
    }

    private fun configureRecyclerView() {
        facilityListAdapter = ParkingFacilityListAdapter(this)
        // Also set again in each populateFacilityList, so the adapter works with the latest
        // location.
        facilityListAdapter.setLocation(currentLocation)
        binding.selectZoneRecyclerview.layoutManager = LinearLayoutManager(this)
        binding.selectZoneRecyclerview.adapter = facilityListAdapter
    }

    private fun configureSwipeToRefresh() {
        binding.selectZoneSwipeRefresh.setColorSchemeResources(*SwipeRefreshColorScheme.create())
        binding.selectZoneSwipeRefresh.setOnRefreshListener {
            // Clearing the query shows the refreshed list unfiltered; false means no submit, while
            // onQueryTextChange still resets the adapter's filter.
            binding.searchBar.setQuery("", false)
            // Pull-to-refresh bypasses the facade's cache.
            fetchFacilities(ignoreCache = true)
        }
    }

    private fun configureSearchView() {
        binding.searchBar.queryHint = FacilityStringFacade.getSingular(this)
        binding.searchBar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submitting only drops focus; filtering already happened on each text change.
                binding.searchBar.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Null text is passed to the adapter as an empty query.
                facilityListAdapter.onQueryChanged(newText.orEmpty())
                return true
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Without fine or coarse permission no updates start, and the list keeps the last known
        // location read in onCreate.
        if (LocationPermissionHelper.hasFineOrCoarseLocationPermission(this)) {
            locationProvider.setLocationReceiverAdmin(this)
            locationProvider.start(this)
        }
        // An empty list is always fetched, so the screen never stays blank on resume.
        if (facilityFacade.hasFacilityEndpoint && (isTimeToUpdate() || facilityListAdapter.facilityListEmpty())) {
            // ignoreCache follows staleness only: a list that is empty but was fetched 30 seconds
            // ago is refetched with the cache allowed.
            fetchFacilities(ignoreCache = isTimeToUpdate())
        }
    }

    override fun onPause() {
        super.onPause()
        // Location updates and the fetch stop while paused; onResume starts them again as needed.
        locationProvider.stop()
        fetchJob?.cancel()
        hideProgress()
    }

    private fun fetchFacilities(ignoreCache: Boolean) {
        // Only one fetch runs at a time, so an older response cannot overwrite a newer one.
        fetchJob?.cancel()
        // lifecycleScope also cancels the fetch when the activity is destroyed.
        fetchJob = lifecycleScope.launch {
            showProgress()
            try {
                val facilities = facilityFacade.fetchFacilities(currentLocation, ignoreCache)
                populateFacilityList(facilities)
                // Saved only after a successful fetch, so a failed fetch does not push back the
                // next update.
                saveUpdateTimestamp()
            } catch (e: Exception) {
                // A failure leaves the list with whatever it showed before.
                errorHandler.handleError(e)
            } finally {
                hideProgress()
            }
        }
    }

    private fun populateFacilityList(facilities: List<ParkingFacility>) {
        // The location is set before the facilities, so the new list is ordered using it.
        facilityListAdapter.setLocation(currentLocation)
        facilityListAdapter.setParkingFacilities(facilities)
        // Re-applies the current search text to the new list.
        facilityListAdapter.onQueryChanged(binding.searchBar.query ?: "")
    }

    /**
     * Fed by onQueryResult with the filtered result, so a search that matches nothing also shows
     * the empty view.
     */
    private fun updateEmptyListLayoutVisibility(isEmpty: Boolean) {
        recyclerEmptyViewMutualExclusive.setVisibleView(
            if (isEmpty) binding.emptyView else binding.selectZoneRecyclerview
        )
    }

    private fun isTimeToUpdate(): Boolean {
        // Example: a stored 10 000 ms and a current 75 000 ms give 65 000, which is at least 60
        // 000, so it is time to update.
        val timestamp = UpdateFrequencyStore(this).getLastUpdateTimestamp(KEY_TIME_SINCE_LAST_FACILITY_UPDATE)
        // 0 means never fetched (MainActivity also resets it to 0); otherwise refetch after a minute.
        return timestamp == 0L || System.currentTimeMillis() - timestamp >= 60 * 1000
    }

    private fun saveUpdateTimestamp() {
        UpdateFrequencyStore(this).setUpdateTime(KEY_TIME_SINCE_LAST_FACILITY_UPDATE, System.currentTimeMillis())
    }

    private fun showProgress() {
        // Posted to the view's queue, so the change runs on the main thread after work already
        // queued there, including a pending layout.
        binding.selectZoneSwipeRefresh.post { binding.selectZoneSwipeRefresh.isRefreshing = true }
    }

    private fun hideProgress() {
        binding.selectZoneSwipeRefresh.post { binding.selectZoneSwipeRefresh.isRefreshing = false }
    }

    /**
     * This screen stays open under the details screen, unlike the map case below, which finishes
     * the list.
     */
    override fun onParkingFacilityWithoutLocationClicked(parkingFacility: ParkingFacility) {
        FbAnalytics.logDoParkingFacilityListClick(this, parkingFacility.name)
        startActivity(ParkingFacilityNoLocationDetailsActivity.createLaunchIntent(this, parkingFacility))
    }

    override fun onParkingFacilityWithLocationClicked(parkingFacility: ParkingFacility) {
        FbAnalytics.logDoParkingFacilityListClick(this, parkingFacility.name)
        startActivity(ParkingFacilityMapActivity.createLaunchIntent(this, parkingFacility))
        finish()
    }

    override fun onQueryResult(result: List<ParkingFacility>) {
        updateEmptyListLayoutVisibility(result.isEmpty())
    }

    /**
     * The new location is used by the next fetch and by every later populateFacilityList.
     */
    override fun onLocationChanged(location: Location) {
        currentLocation = location
        // Re-sorts the shown list by distance from the new location.
        if (!facilityListAdapter.facilityListEmpty()) {
            populateFacilityList(facilityFacade.cachedFacilities)
        }
    }

    /**
     * Failures and disabled or missing location services are ignored; the list keeps the location
     * it already has.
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

    companion object {
        /**
         * Same key MainActivity resets when it is destroyed.
         */
        private const val KEY_TIME_SINCE_LAST_FACILITY_UPDATE = "KEY_TIME_SINCE_LAST_FACILITY_UPDATE"

        /**
         * Opens the list with no extras; a fresh instance reads the cached facilities in onCreate.
         */
        fun createLaunchIntent(context: Context): Intent {
            return Intent(context, SelectParkingFacilityActivity::class.java)
        }
    }
}
