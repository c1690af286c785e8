/*
 * Shows the user's waitlist reservations and turns the list's leave, decline and accept callbacks
 * into view-model calls. onCreate builds the view model first, because the toolbar and empty view
 * read its waitlist service. It then sets up the list and back button, observes the reservations
 * and error streams, and starts the first fetch. Every path that loads data shows the progress
 * indicator, and whichever observer gets the next value hides it again. Accepting goes through a
 * result launcher, so the product screen's answer comes back to handleProductResult. That method
 * either closes this screen or refetches.
 */
package no.evralia.cardboard.waitlist.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import no.evralia.cardboard.comm.DataWrapper
import no.evralia.cardboard.databinding.WaitlistReservationsActivityBinding
import no.evralia.cardboard.login.services.client.store.ClientServicesStore
import no.evralia.cardboard.main.product.configuration.ProductConfigurationActivity
import no.evralia.cardboard.utils.applyStartActivityTransitionSlidingInFromRight
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.utils.handleEdgeToEdgeAllSides
import no.evralia.cardboard.utils.setGone
import no.evralia.cardboard.utils.setVisible
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.cardboard.waitlist.data.WaitlistFacade
import no.evralia.cardboard.waitlist.domain.Reservation
import no.evralia.parko.fredrikstad.R

/**
 * Lists the user's waitlist reservations. A waiting reservation can be left, an available offer
 * accepted (opens the product screen for its variant) or declined; leaving and declining both
 * remove the reservation and reload the list.
 */
class WaitlistReservationsActivity : AppCompatActivity(), WaitlistReservationActionListener {

    /**
     * Only the error observer uses it, and only for DataWrapper.Error values.
     */
    private val errorHandler = ErrorHandler(this)

    /**
     * Set in onCreate before anything reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: WaitlistReservationsActivityBinding
    /**
     * Set by createViewModel in onCreate. ViewModelProvider keeps the same instance across
     * activity recreation, so a rotation does not start a second load of its state.
     */
    private lateinit var viewModel: WaitlistReservationsViewModel
    /**
     * Given the activity itself, which also implements the three reservation callbacks further
     * down.
     */
    private val reservationsAdapter = ReservationsAdapter(this)

    /**
     * Registered as a property initializer so it exists before the activity is started.
     */
    private val productActivityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleProductResult(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before any configure step, because each one writes into its
        // views.
        binding = WaitlistReservationsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must come first, since configureToolbar and configureEmptyView read
        // viewModel.waitlistService.
        createViewModel()
        configureToolbar()
        configureEmptyView()
        configureRecyclerView()
        addBackButton()

        // Tied to this activity's lifecycle, so lists only arrive while it is started. Each list,
        // including an empty one, replaces the adapter's contents and picks which view shows.
        viewModel.reservations.observe(this) { reservations ->
            binding.loadReservationProgress.setGone()
            reservationsAdapter.setReservationList(reservations)
            updateEmptyViewVisibility(reservations)
        }

        // Any value that is not a DataWrapper.Error only hides the progress indicator and is
        // otherwise ignored.
        viewModel.error.observe(this) {
            binding.loadReservationProgress.setGone()
            (it as? DataWrapper.Error)?.let { error -> errorHandler.handleError(error.exception) }
        }

        // Shows the indicator that the first reservations or error value will hide.
        fetchReservations()

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view: View, insets: WindowInsetsCompat ->
            handleEdgeToEdgeAllSides(view, insets)
        }
    }

    private fun createViewModel() {
        // Throws if no waitlist service is stored; the screen is only reachable when the waitlist
        // feature is enabled.
        val waitlistFacade = WaitlistFacade.getInstanceOrNull(this)!!
        // The factory hands the view model both the client services store and the waitlist facade.
        val viewModelFactory = WaitlistReservationsViewModel.Factory(ClientServicesStore(this), waitlistFacade)
        viewModel = ViewModelProvider(this, viewModelFactory)[WaitlistReservationsViewModel::class.java]
    }

    private fun configureToolbar() {
        // waitlistService is nullable; when it is missing, the safe call passes null as the title.
        binding.waitlistToolbar.setToolbarTitle(viewModel.waitlistService?.name)
    }

    private fun configureEmptyView() {
        binding.emptyReservationsTitleText.text = getString(R.string.waitlist_no_reservations_title)
        // Same for the body text: null when there is no waitlist service.
        binding.emptyReservationsBodyText.text = viewModel.waitlistService?.waitingListInformation
    }

    private fun configureRecyclerView() {
        binding.reservationsList.layoutManager = LinearLayoutManager(this)
        binding.reservationsList.adapter = reservationsAdapter
    }

    private fun addBackButton() {
        // The only floating action on this screen; clicking it runs the normal back handling.
        val backButton = ParkoFloatingActionButton(this)
        backButton.setText(getString(R.string.back))
        backButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_back))
        backButton.setClickListener { onBackPressed() }
        binding.actionContentContainer.addOrUpdateFloatingAction(backButton)
    }

    /**
     * Shared by the first load and by handleProductResult.
     */
    private fun fetchReservations() {
        binding.loadReservationProgress.setVisible()
        viewModel.fetchActiveWaitlistReservations()
    }

    /**
     * Exactly one of the list and the empty view is visible afterwards. For example, an empty list
     * hides the list and shows the empty view; a list of two reservations does the reverse.
     */
    private fun updateEmptyViewVisibility(reservations: List<Reservation>) {
        if (reservations.isEmpty()) {
            binding.reservationsList.setGone()
            binding.noReservationsView.setVisible()
        } else {
            binding.noReservationsView.setGone()
            binding.reservationsList.setVisible()
        }
    }

    /**
     * Shared by leaving a waiting reservation and declining an offer.
     */
    private fun removeReservation(reservationId: String) {
        binding.loadReservationProgress.setVisible()
        // onSuccess runs on the IO thread; fetching only starts a coroutine in the view model and
        // its result is posted to the main thread.
        viewModel.removeReservationAndUpdateList(reservationId) {
            viewModel.fetchActiveWaitlistReservations()
        }
    }

    override fun onRemoveReservation(reservationId: String) {
        removeReservation(reservationId)
    }

    override fun onDeclineReservation(reservationId: String) {
        removeReservation(reservationId)
    }

    /**
     * The view model maps the reservation id to a product variant path. The product screen opens
     * on that path and hands its result to handleProductResult.
     */
    override fun onAcceptReservation(reservationId: String) {
        val path = viewModel.getProductVariantPath(reservationId)
        productActivityResultLauncher.launch(ProductConfigurationActivity.createLaunchIntentWithPath(this, path))
        // The slide-in transition is applied right after the launch so it belongs to the activity
        // just started.
        applyStartActivityTransitionSlidingInFromRight()
    }

    /**
     * A completed purchase is passed on to the caller with its data and the screen closes; any
     * other result reloads the list, since the offer may have changed meanwhile.
     */
    private fun handleProductResult(result: ActivityResult) {
        // The purchase result and its data go to whoever started this screen.
        if (result.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, result.data)
            finish()
        } else {
            // Covers RESULT_CANCELED and any other code.
            fetchReservations()
        }
    }

    companion object {
        /**
         * A plain explicit intent without extras; the screen needs no arguments.
         */
        fun createLaunchIntent(context: Context): Intent {
            return Intent(context, WaitlistReservationsActivity::class.java)
        }
    }
}
