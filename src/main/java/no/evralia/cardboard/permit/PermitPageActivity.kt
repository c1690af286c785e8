/*
 * Shows a stack of permit pages in a list and moves between them with slide animations. The work
 * is split between this activity and PermitPageViewModel: the view model holds the pages, and it
 * calls back into this activity through PermitPageActivityCallbacks to fetch a page, play the
 * forward animation, show the continue and map buttons and report errors. onCreate binds the view
 * model, passes the start path from the intent to loadFirstPage, then wires up the list, the
 * debounced search bar and the floating buttons. Back steps to the previous page while the view
 * model allows it, and otherwise closes the activity. An OK result from any screen opened here
 * closes this activity as well.
 */
package no.evralia.cardboard.permit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.appcompat.queryTextChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import no.evralia.cardboard.databinding.PermitPageActivityBinding
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.login.services.client.WaitlistService
import no.evralia.cardboard.main.parkingfacility.ParkingFacilityMapActivity
import no.evralia.cardboard.main.product.configuration.ProductConfigurationActivity
import no.evralia.cardboard.permit.comm.PermitPageRequest
import no.evralia.cardboard.permit.domain.Availability
import no.evralia.cardboard.permit.domain.AvailabilityTextManager
import no.evralia.cardboard.permit.domain.PermitCategoryType
import no.evralia.cardboard.permit.domain.PermitPageElement
import no.evralia.cardboard.permit.domain.PermitPageElementAction
import no.evralia.cardboard.utils.Action
import no.evralia.cardboard.utils.PermitCategoryIconSelector
import no.evralia.cardboard.utils.applyFinishActivityTransitionSlidingOutFromTop
import no.evralia.cardboard.utils.applyStartActivityTransitionSlidingInFromRight
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.utils.handleEdgeToEdgeAllSides
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton
import no.evralia.cardboard.waitlist.domain.Waitlist
import no.evralia.cardboard.waitlist.view.JoinWaitlistActivity
import no.evralia.parko.fredrikstad.R

class PermitPageActivity : AppCompatActivity(), PermitPageActivityCallbacks {

    private lateinit var binding: PermitPageActivityBinding
    private var currentPermitPageElement: PermitPageElement? = null
    /**
     * Kept so onDestroy can dispose it. It stays null when the search bar was hidden at creation.
     */
    private var searchDisposable: Disposable? = null
    private val viewModel: PermitPageViewModel by viewModels()
    private val errorHandler: ErrorHandler by lazy { ErrorHandler(this) }
    private val backButton: ParkoFloatingActionButton by lazy { ParkoFloatingActionButton(this) }
    /**
     * The map button is created hidden and only appears once the view model calls
     * showMapButton(true).
     */
    private val mapButton: ParkoFloatingActionButton by lazy { createMapButton() }

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts. Only the waitlist join screen uses it.
     */
    private val activityResultLauncher = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        handleActivityResult(activityResult)
    }

    companion object {
        private const val EXTRA_PAGE_PATH = "EXTRA_PAGE_PATH"
        /**
         * Shared by the map launch and the product configuration launch, so onActivityResult
         * treats an OK result from either one the same way.
         */
        private const val REQUEST_CODE = 103

        /**
         * The path is stored under EXTRA_PAGE_PATH, and retrieveIntentContent reads it back to
         * load the first page.
         */
        fun createLaunchIntent(context: Context, path: String): Intent {
            return Intent(context, PermitPageActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putString(EXTRA_PAGE_PATH, path)
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs first so that activityCallbacks is set before retrieveIntentContent asks the
        // view model to load a page.
        configureViewModelAndBinding()
        retrieveIntentContent()
        window.setBackgroundDrawableResource(R.color.white)
        configureList()
        configureSearchView()
        addActionButtons()
        listenToRecyclerViewSizeChangesAndUpdateToolbarBehaviour()

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            handleEdgeToEdgeAllSides(v, windowInsets)
        }
    }

    /**
     * If the view model has an earlier page, animate back to it. Otherwise the default back
     * handling finishes the activity.
     */
    override fun onBackPressed() {
        if (viewModel.shouldGoToPreviousPage())
            animateToPreviousPage()
        else
            super.onBackPressed()
    }

    /**
     * Every finish uses the slide-out-from-top transition, including finishes triggered by results
     * from other screens.
     */
    override fun finish() {
        super.finish()
        applyFinishActivityTransitionSlidingOutFromTop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the search subscription and cancelling the view model's jobs stop work that
        // would otherwise outlive the views.
        searchDisposable?.dispose()
        viewModel.cancelJobs()
    }

    private fun retrieveIntentContent() {
        intent.extras?.let {
            // Without the extra, no page is loaded. When the extra is present, its value must be a
            // non-null string for the cast to succeed.
            if (it.containsKey(EXTRA_PAGE_PATH))
                viewModel.loadFirstPage(it.getString(EXTRA_PAGE_PATH) as String)
        }
    }

    private fun configureViewModelAndBinding() {
        binding = PermitPageActivityBinding.inflate(layoutInflater)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this
        setContentView(binding.root)

        viewModel.activityCallbacks = this
        // Sets the header text for search results and the text shown when a search finds nothing.
        viewModel.setFilterTexts(getString(R.string.search_list_header_results), getString(R.string.search_list_no_results))

        // Setting a value before observing means the observer fires once the activity starts.
        // Every later change of loading relabels the back button for the new page.
        viewModel.loading.value = View.VISIBLE
        viewModel.loading.observe(this, Observer {
            configureBackAction()
        })
    }

    private fun configureList() {
        val layoutManager = LinearLayoutManager(this)
        binding.permitPageRecycler.layoutManager = layoutManager
        binding.permitPageRecycler.adapter = viewModel.adapter
        binding.permitPageRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive dy means the list content moved up, that is, the user is scrolling
                // down through the rows.
                if (dy > 0) hideSoftKeyboard(recyclerView.windowToken) // hide on scrolled down
            }
        })
    }

    private fun hideSoftKeyboard(windowToken: IBinder) {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(windowToken, 0)
        // Clearing focus stops the search view from holding the keyboard open.
        binding.searchBar.clearFocus()
    }

    private fun configureBackAction() {
        // On a page where currentPageIsLastPage() is true, the button reads Close with a close
        // icon. On other pages it reads Back with a back icon.
        if (viewModel.currentPageIsLastPage()) {
            backButton.setText(getString(R.string.close))
            backButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_close))
        } else {
            backButton.setText(getString(R.string.back))
            backButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_back))
        }
        // The listener is replaced on each call. Routing it to onBackPressed makes the button
        // follow the same page-or-close rule as the system back key.
        backButton.setClickListener {
            onBackPressed()
        }
    }

    private fun configureSearchView() {
        // The search pipeline is only built if the bar is visible during onCreate. Later
        // visibility changes do not wire it up.
        if (binding.searchBar.visibility == View.VISIBLE) {
            // skip(1) drops the current query that queryTextChanges emits on subscribe. debounce
            // collapses fast typing, so "abc" typed quickly reaches onQueryChanged once, 300 ms
            // after the last key. debounce emits on a background scheduler, so observeOn moves the
            // call back to the main thread.
            searchDisposable = binding.searchBar.queryTextChanges()
                .skip(1)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    viewModel.onQueryChanged(it)
                }
                .subscribe()
        }
    }

    private fun addActionButtons() {
        // The back button gets its text and icon before it is added to the container.
        configureBackAction()
        binding.actionContentContainer.addOrUpdateFloatingAction(backButton)
        binding.actionContentContainer.addOrUpdateFloatingAction(mapButton)
    }

    private fun createMapButton(): ParkoFloatingActionButton {
        val button = ParkoFloatingActionButton(this)
        button.setText(getString(R.string.parking_zone_map_button_text))
        button.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_map))
        button.setClickListener {
            // Started with REQUEST_CODE, so an OK result from the map also closes this activity in
            // onActivityResult.
            startActivityForResult(ParkingFacilityMapActivity.createLaunchIntent(this), REQUEST_CODE)
        }
        button.visibility = View.GONE
        return button
    }

    private fun listenToRecyclerViewSizeChangesAndUpdateToolbarBehaviour() {
        // Runs on every layout pass and is never removed, so the toolbar check follows each change
        // in list content.
        binding.rootView.viewTreeObserver.addOnGlobalLayoutListener {
            enableOrDisableCollapsibleToolbar()
        }
    }

    private fun enableOrDisableCollapsibleToolbar() {
        // Only rows that are currently laid out are summed, not every item in the adapter.
        val recyclerViewHeight = binding.permitPageRecycler.children.sumBy { it.measuredHeight }
        // The space left for the list is the root height minus the app bar and the action
        // container. For example, 1800 − 300 − 200 gives 1000.
        val timesAndLocationHeight = binding.rootView.measuredHeight - binding.appBarLayout.measuredHeight - binding.actionContentContainer.measuredHeight
        // Nested scrolling is on only when the rows overflow the space left for them. With rows
        // totalling 900 against 1000 it stays off.
        ViewCompat.setNestedScrollingEnabled(binding.permitPageRecycler, recyclerViewHeight > timesAndLocationHeight)
    }

    private fun animateToPreviousPage() {
        val exitAnimation = AnimationUtils.loadAnimation(this, R.anim.exit_to_right).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}
                // popPage runs only when the animation ends, so the old page stays visible while
                // it slides out.
                override fun onAnimationEnd(animation: Animation) {
                    viewModel.popPage()
                    resetViewsForPageChange()
                }

                override fun onAnimationStart(animation: Animation?) {
                    hideContinueButton()
                    showMapButton(false)
                }

            })
        }
        binding.rootView.startAnimation(exitAnimation)
    }

    private fun hideContinueButton() {
        // The continue button does not exist until an element has been selected, hence the
        // null-safe access.
        binding.actionContentContainer.firstRoundedActionButton?.visibility = View.GONE
    }

    private fun resetViewsForPageChange() {
        // The app bar is expanded without animation. Clearing the query still fires the
        // text-change listener, so the debounced search receives an empty query afterwards.
        binding.appBarLayout.setExpanded(true, false)
        clearSearchBar()
    }

    private fun clearSearchBar() {
        binding.searchBar.setQuery("", false)
        binding.searchBar.clearFocus()
    }

    override fun startLoadingNextPageFromNetwork(path: String) {
        // The load runs synchronously on whatever thread the view model calls from. permitPage is
        // either the loaded result or the caught exception, and the view model handles both cases.
        val permitPage = try {
            PermitPageRequest(this).loadPermitPage(path)
        } catch (e: Exception) {
            e
        }
        viewModel.onLoadingPageFromNetworkFinished(permitPage, path)
    }

    override fun startPlayingNextPageAnimation() {
        val exitAnimation = AnimationUtils.loadAnimation(this, R.anim.exit_to_left).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}
                // Mirrors animateToPreviousPage, but lets the view model switch to the next page
                // once the slide-out finishes.
                override fun onAnimationEnd(animation: Animation) {
                    viewModel.onNextPageAnimationEnded()
                    resetViewsForPageChange()
                }

                override fun onAnimationStart(animation: Animation?) {
                    hideContinueButton()
                    showMapButton(false)
                }

            })
        }
        binding.rootView.startAnimation(exitAnimation)
    }

    private fun onClickContinueButton(currentPermitPageElement: PermitPageElement) {
        // The waitlist takes precedence. Only when it is not enabled and available for this
        // element's availability does the element's path go to purchase.
        if (WaitlistService.waitlistIsEnabledAndAvailable(this, currentPermitPageElement.availability)) {
            onClickActionTypeJoinWaitlist(currentPermitPageElement)
        } else {
            onClickActionTypePurchase(currentPermitPageElement.path)
        }
    }

    private fun onClickActionTypeJoinWaitlist(currentPermitPageElement: PermitPageElement) {
        val joinWaitlistIntent = JoinWaitlistActivity.createLaunchIntent(this, currentPermitPageElement.path)
        // Launched through activityResultLauncher, so its result arrives in handleActivityResult,
        // not in onActivityResult.
        activityResultLauncher.launch(joinWaitlistIntent)
        applyStartActivityTransitionSlidingInFromRight()
    }

    private fun handleActivityResult(activityResult: ActivityResult) {
        // Only RESULT_OK closes the activity, and no result is passed back. Any other code leaves
        // the user on the current page.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            finish()
            return
        }
    }

    override fun onClickActionTypePurchase(path: String?) {
        startActivityForResult(ProductConfigurationActivity.createLaunchIntentWithPath(this, path), REQUEST_CODE)
        applyStartActivityTransitionSlidingInFromRight()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On an OK result from the map or from product configuration, the returned data becomes
        // this activity's result before it closes.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun getElementAvailabilityText(availability: Availability?): CharSequence? {
        return AvailabilityTextManager.getAvailabilityString(this, availability)
    }

    override fun onPermitPageElementSelected(permitPageElement: PermitPageElement) {
        currentPermitPageElement = permitPageElement
        // The continue button is created once and reused on later selections.
        var firstButton = binding.actionContentContainer.firstRoundedActionButton
        if (firstButton == null) {
            firstButton = ParkoRoundedActionButton(this).apply {
                setText(getString(R.string.action_button_text_continue))
            }
            binding.actionContentContainer.addRoundedActionButton(firstButton)
        }
        // Replacing the listener on each selection makes continue act on the element chosen most
        // recently.
        firstButton.setClickListener {
            onClickContinueButton(permitPageElement)
        }
        // The continue button is hidden when the element's waitlist shows the user is already on
        // it.
        if (Waitlist.isOnWaitlist(permitPageElement.availability?.waitlist)) {
            firstButton.visibility = View.GONE
        } else {
            firstButton.visibility = View.VISIBLE
        }
    }

    override fun showMapButton(show: Boolean) {
        mapButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun getIconForCategory(permitCategoryType: PermitCategoryType?): Drawable? {
        return PermitCategoryIconSelector.getListIconDrawable(permitCategoryType, this)
    }

    override fun handleError(throwable: Throwable, retryAction: Action) {
        // Dismissing the error calls onBackPressed, which steps back one page or closes the
        // activity.
        errorHandler.handleError(throwable as Exception, { onBackPressed() }, retryAction)
    }

    override fun logUserClickToAnalytics(permitPageElement: PermitPageElement) {
        // Elements whose action is anything else, or null, are not logged.
        when (permitPageElement.action) {
            PermitPageElementAction.NEXT_PAGE -> FbAnalytics.logPermitPageElementNextClicked(this)
            PermitPageElementAction.SELECT -> FbAnalytics.logPermitPageElementChecked(this)
            PermitPageElementAction.PURCHASE -> FbAnalytics.logPermitPageElementPurchaseClicked(this)
            else -> {
            }
        }
    }
}
