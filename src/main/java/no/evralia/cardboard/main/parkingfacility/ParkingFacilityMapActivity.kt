/*
 * Shows parking facilities on a map and carries out, for the view model, the actions that need an
 * activity. onCreate launches a main-thread coroutine that inflates the data-bound layout and
 * restores the selected facility, from saved state or else from the launch intent. It then gives
 * the view model this activity as its callback target, along with the bottom sheet and map
 * fragment, and adds floating back and list buttons. Through those callbacks the view model opens
 * permit pages, asks for location permission, logs analytics and reports errors. A permit page
 * that ends with RESULT_OK is passed on as this activity's own result.
 */
package no.evralia.cardboard.main.parkingfacility

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.google.android.gms.maps.SupportMapFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import no.evralia.cardboard.databinding.ParkingFacilityMapActivityBinding
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility
import no.evralia.cardboard.main.parkingfacility.interfaces.ParkingFacilityMapActivityCallbacks
import no.evralia.cardboard.permit.PermitPageActivity
import no.evralia.cardboard.utils.handleEdgeToEdgeNotTop
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.utils.location.LocationPermissionHelper
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.parko.fredrikstad.R
import kotlin.coroutines.CoroutineContext

/**
 * The activity is its own coroutine scope on the main dispatcher, so launches started here run on
 * the UI thread.
 */
class ParkingFacilityMapActivity : AppCompatActivity(), CoroutineScope, ParkingFacilityMapActivityCallbacks {

    private lateinit var binding: ParkingFacilityMapActivityBinding

    private val viewModel: ParkingFacilityViewModel by viewModels {
        ParkingFacilityViewModel.Factory(this)
    }

    /**
     * Kept so onDestroy can cancel setup if the activity is destroyed before the coroutine has
     * run.
     */
    private var setupActivityJob: Job? = null
    private val parentJob = Job()

    /**
     * Built on first use, so no handler exists until an exception is reported.
     */
    private val errorHandler by lazy { ErrorHandler(this) }

    override val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding is assigned only when this coroutine runs, not before onCreate returns, so
        // addBottomActions must follow configureViewModelAndBinding and nothing earlier may touch
        // binding.
        setupActivityJob = launch(Dispatchers.Main) {
            configureViewModelAndBinding(savedInstanceState)
            addBottomActions()
        }
    }

    private fun configureViewModelAndBinding(savedInstanceState: Bundle?) {
        binding = ParkingFacilityMapActivityBinding.inflate(layoutInflater)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this

        setContentView(binding.root)

        // Saved state wins over the intent extra, so after recreation the facility last selected
        // is restored rather than the one the screen was launched with; either may be null.
        if (savedInstanceState != null) {
            val savedFacility = savedInstanceState.getSerializable(ARG_SELECTED_FACILITY) as ParkingFacility?
            viewModel.selectedFacility = savedFacility
        } else {
            val selectedFacility = intent?.extras?.getSerializable(ARG_SELECTED_FACILITY) as ParkingFacility?
            viewModel.selectedFacility = selectedFacility
        }

        viewModel.activityCallbacks = this
        viewModel.setBottomSheet(binding.parkingFacilityBottomSheet)
        // The cast throws if the layout has no SupportMapFragment with this id.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment
        viewModel.initMap(this, mapFragment)

        ViewCompat.setOnApplyWindowInsetsListener(binding.actionContentContainer) { view, windowInsets ->
            view.handleEdgeToEdgeNotTop(windowInsets)
        }
    }

    private fun addBottomActions() {
        val backAction = ParkoFloatingActionButton(this)
        backAction.setText(getString(R.string.back))
        backAction.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_back))
        backAction.setClickListener { onBackPressed() }
        binding.actionContentContainer.addOrUpdateFloatingAction(backAction)

        // The list button is added only when the view model reports a facilities endpoint; the
        // back button is always added.
        if (viewModel.hasFetchFacilitiesEndpoint()) {
            val listAction = ParkoFloatingActionButton(this)
            listAction.setText(getString(R.string.parking_zone_map_list_button_text))
            listAction.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_list))
            listAction.setClickListener { startListActivity() }
            binding.actionContentContainer.addOrUpdateFloatingAction(listAction)
        }
    }

    /**
     * finish() removes the map from the back stack, so pressing back on the list does not return
     * here.
     */
    override fun startListActivity() {
        FbAnalytics.logDoSelectFacilitiesListView(this)
        startActivity(SelectParkingFacilityActivity.createLaunchIntent(this))
        finish()
    }

    override fun onPurchaseElementClicked(path: String) {
        val intent = PermitPageActivity.createLaunchIntent(this, path)
        // The result comes back in onActivityResult under this request code.
        startActivityForResult(intent, PERMIT_PAGE_ACTIVITY_CODE)
    }

    /**
     * True only when neither fine nor coarse permission is held and the helper still allows
     * asking; once either is granted this returns false.
     */
    override fun shouldAskUserToGrantPermission(): Boolean {
        return (!LocationPermissionHelper.hasFineOrCoarseLocationPermission(this)
                && LocationPermissionHelper.shouldAskUserToGrantPermission(this))
    }

    override fun askForLocationPermission() {
        requestLocationPermission()
    }

    /**
     * The order of this array sets grantResults indices 0 and 1, which gotFineOrCoarseLocation
     * reads.
     */
    private fun requestLocationPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ),
            PERMISSION_REQUEST_LOCATION
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_LOCATION) {
            if (gotFineOrCoarseLocation(grantResults)) {
                FbAnalytics.logDoAcceptLocationPermission(this)
                viewModel.onLocationPermissionGiven(this)
            } else {
                viewModel.onLocationDenied(this)
            }
        }
    }

    /**
     * Index 0 is fine and index 1 is coarse, following the request order. An interrupted request
     * delivers an empty array, which counts as denied. Example: [DENIED, GRANTED] means coarse
     * only and returns true.
     */
    private fun gotFineOrCoarseLocation(grantResults: IntArray): Boolean {
        return (grantResults.size >= 2
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED))
    }

    override fun onDestroy() {
        super.onDestroy()
        setupActivityJob?.cancel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (
            requestCode == PERMIT_PAGE_ACTIVITY_CODE
            && resultCode == Activity.RESULT_OK
        ) {
            // Hands the permit page's data unchanged to this activity's caller and closes the map;
            // any other result code leaves the map open.
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same key the launch intent uses, so configureViewModelAndBinding reads
        // both sources the same way; a null selection is stored as null.
        outState.putSerializable(ARG_SELECTED_FACILITY, viewModel.selectedFacility)
    }

    override fun logParkingFacilityClickToAnalytics(parkingFacilityName: String?) {
        FbAnalytics.logDoParkingFacilityMapClick(this, parkingFacilityName)
    }

    override fun logMapLayerPointClickToAnalytics(title: String?) {
        FbAnalytics.logDoLayerPointMapClick(this, title)
    }

    override fun handleException(e: Exception) {
        errorHandler.handleError(e)
    }

    companion object {
        private const val ARG_SELECTED_FACILITY = "EXTRA_KEY_SELECTED_FACILITY"
        private const val PERMIT_PAGE_ACTIVITY_CODE = 103
        private const val PERMISSION_REQUEST_LOCATION = 1

        /**
         * Launches with no facility extra, so the view model starts with selectedFacility null.
         */
        fun createLaunchIntent(
            context: Context
        ): Intent {
            return Intent(context, ParkingFacilityMapActivity::class.java)
        }

        fun createLaunchIntent(
            context: Context,
            selectedFacility: ParkingFacility?
        ): Intent {
            val intent = Intent(context, ParkingFacilityMapActivity::class.java)
            intent.putExtra(ARG_SELECTED_FACILITY, selectedFacility)
            return intent
        }
    }
}
