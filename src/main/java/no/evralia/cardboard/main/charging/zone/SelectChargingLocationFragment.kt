/*
 * Lists charging zones for the hosting SelectChargingZoneActivity, which feeds it data and
 * receives its events. The activity pushes zone lists, progress state, search text and location
 * updates into the fragment. The fragment calls back into the activity for refresh, presenter
 * start and zone taps. ChargingZoneListItemController turns incoming ChargingZone lists into list
 * items and shares the one adapter the RecyclerView shows. Both are lazy, so their first use must
 * come after the fragment is attached.
 */
package no.evralia.cardboard.main.charging.zone

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import no.evralia.cardboard.databinding.SelectChargingZoneLocationBinding
import no.evralia.cardboard.main.charging.domain.ChargingZone
import no.evralia.cardboard.main.charging.view.list.ChargingZoneListAdapter
import no.evralia.cardboard.main.charging.view.list.ChargingZoneListItem
import no.evralia.cardboard.main.charging.view.list.ChargingZoneListItemController
import no.evralia.cardboard.main.charging.view.list.ChargingZoneListListener
import no.evralia.cardboard.utils.SwipeRefreshColorScheme
import no.evralia.cardboard.utils.location.LocationProviderWithStaticLocation

class SelectChargingLocationFragment : Fragment(), ChargingZoneListListener {

    private lateinit var binding: SelectChargingZoneLocationBinding

    /**
     * Lazy because requireContext() throws before attachment. The last known location is read only
     * once, here; later positions arrive through sortListByLocation.
     */
    private val listAdapter by lazy { ChargingZoneListAdapter(this, LocationProviderWithStaticLocation.getLastKnowLocationFromProvider(requireContext())) }
    /**
     * Built around listAdapter, so touching the controller first also creates the adapter.
     */
    private val listItemsController: ChargingZoneListItemController by lazy { ChargingZoneListItemController(listAdapter) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SelectChargingZoneLocationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFacilityList()
        configureSwipeToRefresh()
    }

    override fun onStart() {
        // onStart follows onViewCreated, so the list and the swipe view are set up before the
        // activity initializes its presenter.
        super.onStart()
        (activity as SelectChargingZoneActivity).initializePresenter()
    }

    private fun configureSwipeToRefresh() {
        binding.chargingLocationsSwipeView.setColorSchemeResources(*SwipeRefreshColorScheme.create())
        // A pull-to-refresh only asks the activity to reload. The spinner is turned off later
        // through hideProgress.
        binding.chargingLocationsSwipeView.setOnRefreshListener { (activity as SelectChargingZoneActivity).refreshList() }
    }

    private fun initFacilityList() {
        binding.chargingLocationsRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.chargingLocationsRecyclerView.adapter = listAdapter
        binding.chargingLocationsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive dy means the content scrolled toward later items. The keyboard is
                // hidden then, while scrolling back up leaves it open.
                if (dy > 0) { hideSoftKeyboard(recyclerView.windowToken) } // Scrolling down
            }
        })
    }

    fun wereListItemsCreated(): Boolean {
        return listItemsController.itemsWasCreated()
    }

    /**
     * The same search text is forwarded to both the item controller and the adapter.
     */
    fun setFilters(searchText: String) {
        listItemsController.setFilter(searchText)
        listAdapter.setFilter(searchText)
    }

    private fun hideSoftKeyboard(binder: IBinder) {
        // The cast is to a nullable type, so a detached fragment gets null and skips hiding the
        // keyboard.
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(binder, 0)
    }

    fun hideProgress() {
        // post runs the change on the view's UI thread queue after pending work, so it can be
        // called from any thread or during setup.
        binding.chargingLocationsSwipeView.post { binding.chargingLocationsSwipeView.isRefreshing = false }
    }

    fun showProgress() {
        binding.chargingLocationsSwipeView.post { binding.chargingLocationsSwipeView.isRefreshing = true }
    }

    fun populateList(chargingZoneList: MutableList<ChargingZone>) {
        // The controller's items are rebuilt from the new zones, and then the whole list is
        // redrawn with notifyDataSetChanged.
        listAdapter.setChargingZoneItems(createListItems(chargingZoneList))
        listAdapter.notifyDataSetChanged()
    }

    private fun createListItems(list: MutableList<ChargingZone>): MutableList<ChargingZoneListItem> {
        listItemsController.createItems(list)
        // Returns the controller's own items list, which the adapter then holds.
        return listItemsController.items
    }

    fun updateEmptyListLayoutVisibility() {
        // Reads the adapter's current state, so it reflects the last list passed to populateList.
        binding.chargingLocationsEmptyView.visibility = if (listAdapter.isEmpty) View.VISIBLE else View.GONE
    }

    fun sortListByLocation(location: Location) {
        listAdapter.updateLocation(location)
    }

    /**
     * A null item is passed to the activity unchanged.
     */
    override fun onFacilityItemClicked(item: ChargingZoneListItem?) {
        (activity as SelectChargingZoneActivity).zoneSelected(item)
    }
}
