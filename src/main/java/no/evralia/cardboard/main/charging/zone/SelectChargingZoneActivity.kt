package no.evralia.cardboard.main.charging.zone

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import no.evralia.cardboard.databinding.SelectChargingZoneActivityBinding
import no.evralia.cardboard.main.charging.comm.ChargingZoneFacade
import no.evralia.cardboard.main.charging.domain.ChargingZone
import no.evralia.cardboard.main.charging.domain.Connector
import no.evralia.cardboard.main.charging.view.list.ChargingZoneListItem
import no.evralia.cardboard.utils.applyFinishActivityTransitionSlidingOutFromLeft
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.utils.handleEdgeToEdgeAllSides
import no.evralia.cardboard.utils.location.LocationProviderWithStaticLocation
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.parko.fredrikstad.R

/**
 * Two-step picker for a charging connector: first a charging location from the list near the
 * user (SelectChargingLocationFragment), then one of its connectors
 * (SelectChargingConnectorFragment). The chosen connector goes back to the caller as a RESULT_OK
 * bundle made by SelectChargingZoneBundleManager.
 */
class SelectChargingZoneActivity : AppCompatActivity() {

    private lateinit var binding: SelectChargingZoneActivityBinding

    /**
     * Created on the first initializePresenter call, once the location list is there to fill.
     */
    private var presenter: SelectChargingZonePresenter? = null

    /**
     * The location list stays in the fragment manager while a connector list covers it, so the
     * presenter can still update it.
     */
    private val locationFragment: SelectChargingLocationFragment?
        get() = supportFragmentManager.findFragmentByTag(TAG_LOCATION_FRAGMENT) as? SelectChargingLocationFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelectChargingZoneActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the location list itself, and adding it again would leave two fragments under
        // the same tag. commitNow makes it findable by tag at once.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(binding.fragmentContainer.id, SelectChargingLocationFragment(), TAG_LOCATION_FRAGMENT)
                    .commitNow()
        }
        // The title and the search bar follow the step shown: the search bar only filters
        // locations, so it is hidden while connectors are listed.
        supportFragmentManager.addOnBackStackChangedListener { updateZoneSelected() }
        // Called once directly because the listener fires only on later changes. After recreation
        // the back stack may already hold the connector step.
        updateZoneSelected()

        configureFilterInputView()
        addActions()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view: View, insets: WindowInsetsCompat ->
            handleEdgeToEdgeAllSides(view, insets)
        }
    }

    override fun onStop() {
        super.onStop()
        // The presenter stays null until the location list first starts, so it may still be null
        // here.
        presenter?.onStop()
    }

    override fun onDestroy() {
        // The presenter is unsubscribed before the activity is torn down.
        presenter?.unSubscribe()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter?.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Called by the location list each time it starts: the presenter is built once, and every
     * start fetches the zones again.
     */
    fun initializePresenter() {
        // The presenter is built only on the first call; every later call reuses it and starts it
        // again.
        val currentPresenter = presenter ?: SelectChargingZonePresenter(this, ChargingZoneFacade(this),
                LocationProviderWithStaticLocation(this), ErrorHandler(this)).also { presenter = it }
        currentPresenter.onStart()
    }

    fun refreshList() {
        presenter?.fetchChargingZones()
    }

    /**
     * Shows the connectors of the chosen location; back returns to the location list.
     */
    fun zoneSelected(item: ChargingZoneListItem?) {
        // Going onto the back stack lets back return to the location list and makes the listener
        // switch the title and search bar. A null item is passed on as it is.
        supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, SelectChargingConnectorFragment(item))
                .addToBackStack(null)
                .commit()
    }

    fun connectorSelected(connector: Connector) {
        presenter?.onConnectorItemClicked(connector)
    }

    fun setSearchBarText(text: String) {
        binding.searchBar.selectZoneSearchFilter.setText(text)
    }

    fun finishWithResult(connector: Connector) {
        val resultIntent = Intent().apply {
            // The extras are built only by SelectChargingZoneBundleManager, so the caller reads
            // them back through it.
            putExtras(SelectChargingZoneBundleManager.createBundle(connector))
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    fun showConnectorOutOfServiceErrorToast() {
        Toast.makeText(this, R.string.start_charging_connector_out_of_service, Toast.LENGTH_LONG).show()
    }

    fun sortListByLocation(location: Location) {
        // This and the other list calls below do nothing when the location fragment is absent.
        locationFragment?.sortListByLocation(location)
    }

    fun showProgress() {
        locationFragment?.showProgress()
    }

    fun hideProgress() {
        locationFragment?.hideProgress()
    }

    /**
     * The current search text is applied again to the new list.
     */
    fun populateList(chargingZoneList: MutableList<ChargingZone>) {
        locationFragment?.populateList(chargingZoneList)
    }

    fun updateEmptyListLayoutVisibility() {
        locationFragment?.updateEmptyListLayoutVisibility()
    }

    /**
     * The sliding-out transition is applied after super.finish so it replaces the default exit
     * animation.
     */
    override fun finish() {
        super.finish()
        applyFinishActivityTransitionSlidingOutFromLeft()
    }

    private fun updateZoneSelected() {
        // The only back stack entry comes from zoneSelected, so any entry means the connector step
        // is shown.
        binding.setIsZoneSelected(supportFragmentManager.backStackEntryCount > 0)
    }

    /**
     * Filtering needs the list items, so text typed before the first result only takes effect
     * once the list is filled.
     */
    private fun configureFilterInputView() {
        binding.searchBar.selectZoneSearchFilter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val fragment = locationFragment ?: return
                if (fragment.wereListItemsCreated()) {
                    // Null text is passed as an empty string.
                    fragment.setFilters(s?.toString() ?: "")
                    fragment.updateEmptyListLayoutVisibility()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun addActions() {
        val backButton = ParkoFloatingActionButton(this).apply {
            setText(getString(R.string.back))
            setImageDrawable(ContextCompat.getDrawable(this@SelectChargingZoneActivity, R.drawable.ic_btn_back))
            // Going through onBackPressed pops the connector step first and finishes only from the
            // location list.
            setClickListener { onBackPressed() }
        }
        binding.actionContentContainer.addOrUpdateFloatingAction(backButton)
    }

    companion object {
        private const val TAG_LOCATION_FRAGMENT = "TAG_LOCATION_FRAGMENT"

        fun createLaunchIntent(context: Context) =
            Intent(context, SelectChargingZoneActivity::class.java)
    }
}
