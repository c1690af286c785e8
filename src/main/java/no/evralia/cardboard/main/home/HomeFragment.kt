/*
 * Runs the home screen as the view side of HomeFragmentContract, backed by a presenter and a
 * DataUpdaterViewModel. LiveData from the view model feeds presenter calls that rebuild parking,
 * permit and waitlist offer cards. Lifecycle callbacks, activity results, push events and beacon
 * events are passed on to the presenter. The presenter calls back to start activities for a
 * result, switch MainActivity toolbar scrolling and show dialogs for gate unlocking and location
 * permission. A gate picked from the bottom sheet goes through a shared progress dialog that a
 * success callback swaps for a timed success dialog, while any error dismisses it.
 */
package no.evralia.cardboard.main.home

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.evralia.cardboard.databinding.HomeBinding
import no.evralia.cardboard.intro.fragment.NoScrollViewPager
import no.evralia.cardboard.main.product.permit.Gate
import no.evralia.cardboard.login.services.client.store.ClientServicesStore
import no.evralia.cardboard.main.MainActivity
import no.evralia.cardboard.main.charging.StartChargingActivity
import no.evralia.cardboard.main.home.presenter.HomeFragmentContract
import no.evralia.cardboard.main.home.presenter.HomeFragmentPresenter
import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.parking.active.ParkingFacilityGateListDialogFragment
import no.evralia.cardboard.main.parking.start.StartParkingActivity
import no.evralia.cardboard.main.product.comm.GateTooFarAwayException
import no.evralia.cardboard.main.product.permit.PermitDialogMessage
import no.evralia.cardboard.push.message.ChargingPushEvent
import no.evralia.cardboard.push.message.ParkingPushEvent
import no.evralia.cardboard.utils.applyStartActivityTransitionSlidingInFromBottom
import no.evralia.cardboard.utils.ViewTreeObserverCompat
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.utils.location.LocationPermissionHelper
import no.evralia.cardboard.utils.messages.DialogFactory
import no.evralia.cardboard.utils.messages.DialogFactoryV2
import no.evralia.cardboard.view.BottomSheetListDialogFragment
import no.evralia.cardboard.view.SlideToUnlockWidget
import no.evralia.parko.fredrikstad.R

class HomeFragment : Fragment(), HomeFragmentContract.View,
        BottomSheetListDialogFragment.DialogCallback<ParkingFacilityGateListDialogFragment.ParkingIdGatePair> {

    /**
     * Backing field for the view binding, non-null only between onCreateView and onDestroyView;
     * the binding getter throws outside that window.
     */
    private var _binding: HomeBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in onViewCreated, so calls that reach it earlier, such as a push or beacon event,
     * throw UninitializedPropertyAccessException.
     */
    lateinit var presenter: HomeFragmentPresenter

    /**
     * Null until onViewCreated; before that, handleError reports nothing but still closes gate
     * dialogs.
     */
    private var errorHandler: ErrorHandler? = null
    /**
     * Holds whichever gate dialog is current, progress or success; it is shared by the progress,
     * success and cancel paths so each can dismiss the other's dialog.
     */
    private var openFacilityGateDialog: AlertDialog? = null
    /**
     * Coroutine that dismisses the success dialog after a delay; it is cancelled whenever a new
     * success dialog replaces it or an error occurs.
     */
    private var openFacilityGateDialogJob: Job? = null


    private lateinit var dataUpdateModel: DataUpdaterViewModel
    
    companion object {
        @JvmStatic
        fun getInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = HomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        errorHandler = ErrorHandler(view.context)

        // Must exist before the presenter, which takes it as a constructor argument.
        dataUpdateModel = createViewModel()

        presenter = HomeFragmentPresenter(
            view.context,
            this,
            ClientServicesStore(view.context),
            dataUpdateModel,
        )


        activity?.window?.decorView?.setBackgroundColor(Color.WHITE)

            // Observers are bound to viewLifecycleOwner so they stop when the view is destroyed;
            // the parking value itself is ignored, and the presenter reloads the cards.
            dataUpdateModel.updatedParkings.observe(viewLifecycleOwner) {
                presenter.onAddActiveParkingCards()
            }

            dataUpdateModel.updatedPermits.observe(viewLifecycleOwner) {
                onPermitsUpdated()
            }

            // Unlike the parking and permit observers, the offers value is handed to the presenter
            // directly.
            dataUpdateModel.updatedWaitlistReservationOffers.observe(viewLifecycleOwner) {
                presenter.onAddWaitlistReservationOffers(it)
            }

            // Receives the fragment's own lifecycle, not the view lifecycle used by the observers
            // above.
            dataUpdateModel.runPeriodicUpdates(lifecycle)

    }

    private fun createViewModel(): DataUpdaterViewModel {
        // Scoped to this fragment, so a configuration change returns the existing instance instead
        // of creating a new one.
        return ViewModelProvider(this, DataUpdaterViewModel.getViewModelFactory(requireContext())).get(
            DataUpdaterViewModel::class.java
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Relies on onViewCreated having run first to assign the presenter and binding.
        presenter.init(binding!!.homeFragmentRecyclerview, binding!!.noProductsView)

        // One-shot listener: after the first layout pass it lets the presenter set toolbar
        // scrolling, then removes itself so later layouts don't repeat it.
        view?.viewTreeObserver
                ?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        presenter.updateToolbarBehaviour()
                        ViewTreeObserverCompat.removeOnGlobalLayoutListener(view, this)
                    }
                })
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for request codes 101 (parking) and 105 (charging) started below arrive here.
        presenter.handleActivityResult(requestCode, resultCode, data)
    }

    fun onParkingPushEvent(pushEvent: ParkingPushEvent) {
        presenter.onParkingPushEvent(pushEvent)
        // Refreshing active parkings makes updatedParkings emit, which re-adds the parking cards
        // through the observer in onViewCreated.
        dataUpdateModel.updateActiveParkings()
    }

    fun onChargingPushEvent(pushEvent: ChargingPushEvent) {
        presenter.onChargingPushEvent(pushEvent)
    }

    fun onPermitShopsUpdated() {
        presenter.addPermitShop()
    }

    fun onPermitsUpdated() {
        presenter.addPermitCards()
    }


    override fun startParkingActivity() {
        // Skipped when the fragment is detached; uses request code 101 with no options and the
        // slide-in animation.
        context?.let {
            startActivityWithExpectedResult(
                StartParkingActivity.createLaunchIntent(it),
                101, null, true
            )
        }
    }

    override fun startChargingActivity() {
        // Uses request code 105, with the same launch path as parking.
        activity?.let {
            startActivityWithExpectedResult(
                StartChargingActivity.createLaunchIntent(it),
                105, null, true
            )
        }
    }

    override fun startActivityWithExpectedResult(
        intent: Intent, requestCode: Int, options: ActivityOptionsCompat?,
        animate: Boolean
    ) {
        // With options, the start goes through the parent activity's startActivityFromFragment so
        // the result still returns to this fragment; without options, plain startActivityForResult
        // is used.
        options?.let {
            parentActivity.startActivityFromFragment(this, intent, requestCode, options.toBundle())
        } ?: run {
            startActivityForResult(intent, requestCode)
        }
        // The animation is applied after either start path when animate is true.
        if (animate) {
            parentActivity.applyStartActivityTransitionSlidingInFromBottom()
        }
    }

    override fun updateToolbarBehaviour(turnOffScrolling: Boolean) {
        // The cast requires MainActivity as host, otherwise ClassCastException; getParentActivity
        // has the same requirement.
        val activity: MainActivity = activity as MainActivity
        if (turnOffScrolling) {
            activity.turnOffToolbarScrolling()
        } else {
            activity.turnOnToolbarScrolling()
        }
    }

    override fun getParentActivity(): MainActivity {
        return activity as MainActivity
    }

    override fun getActionContentViewPager(): NoScrollViewPager {
        return parentActivity.getActionContentViewPager()
    }

    override fun handleUnlockError(e: Exception, retryFunction: () -> Unit, progressView: SlideToUnlockWidget) {
        // A GateTooFarAwayException shows its own message; every other exception gets the generic
        // unlock error text.
        val message = if (e is GateTooFarAwayException) e.message
                else requireContext().getString(R.string.permit_unlock_error_dialog_text)

        // Declared before assignment so the button lambdas can capture the variable and dismiss
        // the dialog once it exists.
        var alertDialog: Dialog? = null
        alertDialog = DialogFactory.showUnlockPermitErrorDialog(requireContext(),
                message,
                { _ ->
                    (alertDialog as AlertDialog?)?.dismiss()
                    // Cancel stops the slider's progress; retry dismisses the dialog and reruns
                    // the failed action instead.
                    progressView.showProgress(false)
                },
                { _ ->
                    (alertDialog as AlertDialog?)?.dismiss()
                    retryFunction()
                })
        alertDialog.show()
    }

    override fun requestLocationPermission(progressView: SlideToUnlockWidget) {

        var alertDialog: Dialog? = null
        alertDialog = DialogFactory.createWeNeedYourLocationForBikeHotelDialog(
                requireContext(),
                { _ ->
                    (alertDialog as AlertDialog?)?.dismiss()
                    progressView.showProgress(false)


                    // The permission result comes back through onRequestPermissionsResult below.
                    LocationPermissionHelper.requestFineLocationPermission(this@HomeFragment)
                })
        alertDialog.show()
    }

    override fun showLocationServicesDisabled(progressView: SlideToUnlockWidget) {

        var alertDialog: Dialog? = null
        alertDialog = DialogFactory.createWeNeedYourLocationDialog(
                requireContext(),
                { _ ->
                    (alertDialog as AlertDialog?)?.dismiss()
                    progressView.showProgress(false)
                })

        alertDialog.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Passes null in the fourth slot and two lambdas, one showing the permanently-denied
        // dialog and one the not-possible-to-unlock dialog.
        with(LocationPermissionHelper) { handlePermissionsResult(
                requestCode,
                permissions,
                grantResults,
                null,
                {
                    showPermissionPermanentlyDeniedDialog()
                },
                {
                    showNotPossibleToUnlockDialog()
                }) }
    }

    private fun showPermissionPermanentlyDeniedDialog(function: (() -> Unit)? = null) {
        var dialogRef: Dialog? = null
        dialogRef = DialogFactory.createLocationPermissionPermanentlyDeniedForBikeHotelDialog(
                context,
                { _ ->
                    (dialogRef as AlertDialog?)?.dismiss()
                    // Optional follow-up after dismissal; both callers in this class pass none.
                    function?.invoke()
                })
        dialogRef.show()
    }

    private fun showNotPossibleToUnlockDialog(function: (() -> Unit)? = null) {
        var dialogRef: Dialog? = null
        dialogRef = DialogFactory.createNotPossibleToUnlockBikeHotelDialog(
                context,
                { _ ->
                    (dialogRef as AlertDialog?)?.dismiss()
                    function?.invoke()
                })
        dialogRef.show()
    }

    override fun handleError(e: Exception) {
        errorHandler?.handleError(e)
        // Errors also close any gate progress or success dialog and its timer so a spinner isn't
        // left open.
        cancelOpenFacilityGateDialogs()
    }

    override fun updateNoProductsVisibility(hasProducts: Boolean) {
        // Guarded by the binding null check so presenter calls arriving after onDestroyView do
        // nothing.
        _binding?.let {
            binding.noProductsView.visibility = if (hasProducts) View.GONE else View.VISIBLE
            binding.homeFragmentRecyclerview.visibility = if (hasProducts) View.VISIBLE else View.GONE
        }
    }

    /**
     * Show unlock gate dialog.
     */
    override fun showUnlockParkingFacilityGateDialog(parking: Parking) {
        // Null gates count as empty; with no gates, a Crashlytics breadcrumb is logged and a
        // generic error dialog is shown instead of the list.
        val parkingGates: List<Gate> = parking.gates ?: emptyList()
        if (parkingGates.isNotEmpty().not()) {
            FirebaseCrashlytics.getInstance()
                    .log("Open gate button clicked, but no gates available.")

            DialogFactoryV2.showErrorDialog(requireContext(), requireContext().getString(R.string.error_unknown)) {}
        } else {
            // Requires the context to be a FragmentActivity; this fragment is passed as the
            // DialogCallback that receives the picked gate.
            val ft = (context as FragmentActivity).supportFragmentManager.beginTransaction()
            val fragment: Fragment = ParkingFacilityGateListDialogFragment.newInstance(parkingGates, parking.parkingId, this)
            // commitAllowingStateLoss lets the dialog be added even after state was saved,
            // accepting that it may be missing after a restore.
            ft.add(fragment, "ParkingDoorListDialogFragment").commitAllowingStateLoss()
        }
    }

    override fun showPermitRealtimeDialog(dialogMessage: PermitDialogMessage) {
        var permitDialog: Dialog? = null
        permitDialog = DialogFactory.createPermitActionDialog(
                context,
                dialogMessage.title,
                dialogMessage.bigContent,
                dialogMessage.smallContent
        ) { _ ->
            (permitDialog as AlertDialog?)?.dismiss()
        }
        permitDialog?.show()
    }

    override fun onFacilityGateOpenSuccess() {
        // Acts only while the progress dialog is still showing, so a success arriving after the
        // user closed it shows nothing.
        if (openFacilityGateDialog?.isShowing == true) {
            openFacilityGateDialog?.dismiss()
            openFacilityGateDialogJob?.cancel()

            // lifecycleScope cancels the job if the fragment is destroyed; for example, the
            // success dialog is dismissed 3000 ms after it appears unless an error cancels it
            // first.
            openFacilityGateDialogJob = lifecycleScope.launch(Dispatchers.Main) {
                openFacilityGateDialog = DialogFactoryV2.createParkingFacilityGateUnlockSuccessDialog(requireContext())
                openFacilityGateDialog?.show()
                delay(3000L)
                openFacilityGateDialog?.dismiss()
            }
        }
    }

    /**
     * Shows unlock progress dialog
     */
    fun showParkingFacilityUnlockProgressDialog() {
        // Replaces any current gate dialog reference; its close action only dismisses it and does
        // not stop the unlock.
        openFacilityGateDialog = DialogFactoryV2.createParkingFacilityGateUnlockProgressDialog(requireContext()) {
            openFacilityGateDialog?.dismiss()
        }
        openFacilityGateDialog?.show()
    }

    override fun onBottomDialogClose() {

    }

    /**
     * Get user selection for open parking facility gate.
     */
    override fun onBottomDialogItemClicked(item: ParkingFacilityGateListDialogFragment.ParkingIdGatePair) {
        // Both IDs must be present; the presenter starts the unlock before the progress dialog
        // appears, and a missing value goes through handleError, which also closes gate dialogs.
        if (item.parkingId != null && item.gate != null) {
            presenter.onParkingFacilityGateSelected(item.parkingId, item.gate)
            showParkingFacilityUnlockProgressDialog()
        } else {
            handleError(NullPointerException("Parking ID or gate id was null."))
        }
    }

    private fun cancelOpenFacilityGateDialogs() {
        // Dismissing first and then cancelling covers both the progress dialog and a pending
        // success dismissal.
        openFacilityGateDialog?.dismiss()
        openFacilityGateDialogJob?.cancel()
    }

    fun onEnteredBeaconZone(bundle: Bundle?) {
        presenter.onEnteredBeaconZone(bundle)
    }

    fun onRemoveBeaconCard(bundle: Bundle?) {
        presenter.onRemoveBeaconCard(bundle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view; updateNoProductsVisibility checks it
        // to avoid the throwing getter.
        _binding = null
    }
}
