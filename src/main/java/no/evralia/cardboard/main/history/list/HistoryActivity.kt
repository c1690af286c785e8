/*
 * Shows the user's order history in a list whose adapter comes from the presenter, and lets the
 * user open an item's receipt or manage automatic e-mailed receipts. onCreate inflates the
 * binding, builds HistoryActivityPresenter and wires up the list, swipe-to-refresh and the
 * auto-email view. It then shows any cached history before fetching the first page. The presenter
 * drives the screen back through the view methods: progress, the empty layout, scroll queries,
 * errors and user settings. Tapping an item fetches its receipt on an IO thread and opens
 * HistoryDetailsActivity, and results from the details and e-mail screens return through
 * onActivityResult to the presenter.
 */
package no.evralia.cardboard.main.history.list

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import no.evralia.cardboard.databinding.HistoryBinding
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.login.services.client.store.ClientServicesStore
import no.evralia.cardboard.main.history.EmailInputActivity
import no.evralia.cardboard.main.history.comm.OrderPaymentReceiptFacade
import no.evralia.cardboard.main.history.comm.exception.HistoryItemNotPaidException
import no.evralia.cardboard.main.history.details.HistoryDetailsActivity
import no.evralia.cardboard.main.history.domain.OrderHistoryItem
import no.evralia.cardboard.main.history.domain.OrderPaymentReceipt
import no.evralia.cardboard.main.home.config.NoContentConfig
import no.evralia.cardboard.main.user.UserSettingsFacade
import no.evralia.cardboard.main.user.domain.UserSettings
import no.evralia.cardboard.utils.SwipeRefreshColorScheme
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.utils.handleEdgeToEdgeAllSides
import no.evralia.cardboard.utils.messages.DialogFactory
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.parko.fredrikstad.R

@AndroidEntryPoint
class HistoryActivity : HistoryActivityContract.View, Hilt_HistoryActivity() {
    companion object {
        /**
         * Request codes let onActivityResult tell the details screen's result apart from the
         * e-mail input screen's result.
         */
        private const val REQUEST_CODE_HISTORY_DETAILS = 1313
        private const val REQUEST_CODE_EMAIL_INPUT = 1694

        fun createLaunchIntent(context: Context): Intent =
            Intent(context, HistoryActivity::class.java)
    }

    @Inject
    lateinit var userSettingsFacade: UserSettingsFacade

    @Inject
    lateinit var orderPaymentReceiptFacade: OrderPaymentReceiptFacade

    @Inject
    lateinit var clientServicesStore: ClientServicesStore

    @Inject
    lateinit var historyListModel: HistoryListModel

    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var presenter: HistoryActivityContract.Presenter

    private lateinit var binding: HistoryBinding

    /**
     * Holds the subscription of the most recent receipt fetch, so onDestroy can dispose it.
     */
    private var disposable: Disposable? = null

    /**
     * Stays null until the presenter calls updateUiForUserSettings, and onBackPressed reads it to
     * decide whether leaving needs confirmation.
     */
    private var currentUserSettings: UserSettings? = null

    /**
     * Kept so displayErrorMessage can close the previous error dialog before it shows a new one,
     * which stops dialogs stacking up.
     */
    private var currentErrorDialog: Dialog? = null

    private var fetchReceiptProgressDialog: ProgressDialog? = null

    /**
     * Lazy because getString and getDrawable need the activity's resources, which are read only
     * when the empty view is first populated. The app name is formatted into the body text.
     */
    private val noContentConfig: NoContentConfig by lazy {
        NoContentConfig(
            headerText = getString(R.string.no_history_header_text),
            bodyText = String.format(getString(R.string.no_history_body_text), getString(R.string.app_name)),
            bigDrawable = ContextCompat.getDrawable(this, R.drawable.ic_illu_empty_receipt)
        )
    }

    private val errorHandler: ErrorHandler by lazy { ErrorHandler(this) }

    public override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        binding = HistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.order_history_title)
        binding.toolbar.setToolbarTitle(title.toString())
        // Computed once, before the presenter is built, and the same value later decides whether
        // the auto-email view is shown.
        val hasAutomaticReceiptFeature = hasCAutomaticReceiptFeature()
        configureActionContentContainer()
        // The presenter must exist before configureRecyclerView, because the adapter comes from
        // presenter.createHistoryListAdapter.
        presenter = HistoryActivityPresenter(
            view = this,
            context = this,
            hasCAutomaticReceiptFeature = hasAutomaticReceiptFeature,
            userSettingsFacade = userSettingsFacade,
            historyListModel = historyListModel
        )
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v: View, insets: WindowInsetsCompat ->
            handleEdgeToEdgeAllSides(v, insets)
        }
        presenter.init()
        configureRecyclerView()
        configureSwipeToRefresh()
        binding.autoEmailView.setOnAddEmailClickListener { addEmailClicked() }
        binding.autoEmailView.setOnEmailSwitchChangedListener { onSwitchToggled(it) }

        // Hides the empty-state view when the adapter already has items once init has run.
        if (!presenter.adapterIsEmpty()) {
            updateEmptyListLayoutVisibility(View.GONE)
        }
        // Creates a behavior if the layout did not set one, so that a drag callback can be
        // attached.
        val layoutParams = binding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        if (layoutParams.behavior == null) {
            layoutParams.behavior = AppBarLayout.Behavior()
        }
        (layoutParams.behavior as AppBarLayout.Behavior).setDragCallback(object :
            AppBarLayout.Behavior.DragCallback() {
            // The app bar can be dragged only while the list has items.
            override fun canDrag(appBarLayout: AppBarLayout): Boolean = !presenter.adapterIsEmpty()
        })
        if (hasAutomaticReceiptFeature) {
            binding.autoEmailView.visibility = View.VISIBLE
        }
        // Cached items are shown first. Unlike the swipe-refresh path, the fetch passes false and
        // does not clear the cache.
        presenter.loadCacheIfAvailable()
        presenter.fetchHistoryFirstPage(false)
        FbAnalytics.logShowOrderHistory(this)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_EMAIL_INPUT -> {
                    val emailAddress = data.getStringExtra("EXTRA_TEXT_CONTENT")
                    // A missing or empty address is dropped. Passing null for the enabled flag
                    // mirrors onSwitchToggled, which passes null for the address instead.
                    if (!emailAddress.isNullOrEmpty()) {
                        presenter.updateUserSettings(null, emailAddress)
                    }
                }

                REQUEST_CODE_HISTORY_DETAILS -> {
                    // Replaces the list entry with the item the details screen sends back under
                    // this key.
                    val returnedHistoryItem = data.getSerializableExtra("NOTE_HISTORY_ITEM") as OrderHistoryItem
                    presenter.updateHistoryItem(returnedHistoryItem)
                }
            }
        }
    }

    /**
     * Leaving is intercepted when automatic receipts are enabled but no address is set. The
     * destructuring takes e-mail and enabled from UserSettings, and "enabled == true" treats a
     * null flag as off.
     */
    override fun onBackPressed() {
        currentUserSettings?.let {
            val (email, enabled) = it
            if (enabled == true && email.isNullOrEmpty()) {
                showAddEmailDialog()
                return
            }
        }
        super.onBackPressed()
    }

    public override fun onStop() {
        super.onStop()
        // Stops the swipe spinner so it is not left running while the screen is hidden.
        hideProgress()
        presenter.onStop()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Disposing the pending fetch keeps its callbacks from starting activities after
        // destruction. The progress dialog is dismissed with the window.
        disposable?.dispose()
        hideFetchReceiptProgressBar()
        presenter.onDestroy()
    }

    /**
     * Presenter interactions
     */

    override fun updateUiForUserSettings(currentUserSettings: UserSettings?) {
        this.currentUserSettings = currentUserSettings
        binding.autoEmailView.setUserSettings(currentUserSettings)
    }

    /**
     * Private methods
     */

    private fun hasCAutomaticReceiptFeature(): Boolean =
        clientServicesStore.getAutomaticReceiptService()?.hasAutomaticReceipt ?: false

    private fun onSwitchToggled(enabled: Boolean) {
        presenter.updateUserSettings(enabled, null)
    }

    /**
     * The back button routes through onBackPressed, so the same missing-e-mail check applies to
     * it.
     */
    private fun configureActionContentContainer() {
        val actionButton = ParkoFloatingActionButton(this)
        actionButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_back_brand))
        actionButton.setText(getString(R.string.back))
        actionButton.setClickListener { onBackPressed() }
        binding.actionContentContainer.addOrUpdateFloatingAction(actionButton)
    }

    private fun configureRecyclerView() {
        layoutManager = LinearLayoutManager(this)
        binding.historyRecyclerView.layoutManager = layoutManager
        binding.historyRecyclerView.adapter = presenter.createHistoryListAdapter()
        // Only onChanged is overridden, so the list's visibility updates on whole-dataset
        // notifications but not on item-range notifications.
        binding.historyRecyclerView.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (presenter.adapterIsEmpty()) {
                    binding.historyRecyclerView.visibility = View.GONE
                } else {
                    binding.historyRecyclerView.visibility = View.VISIBLE
                }
            }
        })
        binding.historyRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Forwards every scroll event to the presenter, which can query scrolledToBottom
                // or scrolledToTop on this view.
                presenter.onUserScrolled()
            }
        })
    }

    override fun scrolledToBottom(): Boolean {
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        // childCount counts attached views, including partly visible ones. For example, with the
        // first visible position at 15, 5 children and 20 items, 15 + 5 >= 20 gives true.
        return layoutManager.findFirstVisibleItemPosition() + visibleItemCount >= totalItemCount
    }

    override fun onHistoryItemClicked(historyItem: OrderHistoryItem) {
        showFetchReceiptProgressBar()
        // A receipt emits success, a null result from the callable completes empty, and an
        // exception goes to onReceiptException. doOnEvent fires for success, error and completion,
        // so the progress dialog closes before any of the three handlers runs.
        disposable = Maybe.fromCallable { orderPaymentReceiptFacade.getOrderPaymentReceipt(historyItem.id) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ -> hideFetchReceiptProgressBar() }
            .subscribe({ orderPaymentReceipt ->
                onReceiptFetched(historyItem, orderPaymentReceipt)
            }, { throwable ->
                onReceiptException(throwable, historyItem)
            }, {
                // With no receipt returned, the details screen still opens, without a receipt.
                onReceiptFetched(historyItem, null)
            })
    }

    private fun showFetchReceiptProgressBar() {
        // A new dialog is made on each tap. Being non-cancelable, it blocks taps on other items
        // until the fetch ends.
        fetchReceiptProgressDialog = ProgressDialog(this)
        fetchReceiptProgressDialog?.setMessage(getString(R.string.order_payment_receipt_progress_message))
        fetchReceiptProgressDialog?.setCancelable(false)
        fetchReceiptProgressDialog?.show()
    }

    private fun hideFetchReceiptProgressBar() {
        fetchReceiptProgressDialog?.dismiss()
    }

    private fun showAddEmailDialog() {
        // The positive button opens e-mail input. The other button finishes the activity directly,
        // without calling super.onBackPressed.
        DialogFactory.createCancelableDialog(
            this,
            getString(R.string.order_history_no_email_dialog_title),
            getString(R.string.order_history_no_email_dialog_message),
            getString(R.string.yes_add),
            { _, _ -> addEmailClicked() },
            { _, _ -> finish() }
        ).show()
    }

    private fun addEmailClicked() {
        startActivityForResult(EmailInputActivity.createLaunchIntent(this, null), REQUEST_CODE_EMAIL_INPUT)
    }

    private fun onReceiptFetched(historyItem: OrderHistoryItem, orderPaymentReceipt: OrderPaymentReceipt?) {
        startActivityForResult(
            HistoryDetailsActivity.createLaunchIntent(this, historyItem, orderPaymentReceipt),
            REQUEST_CODE_HISTORY_DETAILS
        )
    }

    private fun onReceiptException(throwable: Throwable, historyItem: OrderHistoryItem) {
        // An unpaid item opens details with no receipt and an extra false argument. Any other
        // error still opens details, without a receipt.
        if (throwable is HistoryItemNotPaidException) {
            startActivityForResult(
                HistoryDetailsActivity.createLaunchIntent(this, historyItem, null, false),
                REQUEST_CODE_HISTORY_DETAILS
            )
        } else {
            onReceiptFetched(historyItem, null)
        }
    }

    private fun configureSwipeToRefresh() {
        binding.historySwipeRefresh.setColorSchemeResources(*SwipeRefreshColorScheme.create())
        binding.historySwipeRefresh.setOnRefreshListener {
            // The cache is cleared first so the refresh does not reuse stale items, and the fetch
            // passes true.
            presenter.clearCache()
            presenter.fetchHistoryFirstPage(true)
        }
    }

    override fun showProgress() {
        // The change is posted to the view's message queue rather than set on the current call.
        binding.historySwipeRefresh.post { binding.historySwipeRefresh.isRefreshing = true }
    }

    override fun hideProgress() {
        binding.historySwipeRefresh.post { binding.historySwipeRefresh.isRefreshing = false }
    }

    override fun updateEmptyListLayoutVisibility(visibility: Int) {
        // The content is repopulated on each call, whatever visibility is requested.
        binding.noHistoryItemsView.populateContent(noContentConfig)
        binding.noHistoryItemsView.visibility = visibility
    }

    /**
     * Returns true only when item 0 is fully visible, so a partly scrolled first row returns
     * false.
     */
    override fun scrolledToTop(): Boolean = layoutManager.findFirstCompletelyVisibleItemPosition() == 0

    override fun scrollToPositionWithOffset(position: Int, offset: Int) {
        layoutManager.scrollToPositionWithOffset(position, offset)
    }

    override fun displayErrorMessage(exception: Exception) {
        hideFetchReceiptProgressBar()
        // The previous dialog is closed before the handler's new dialog, which may be null, takes
        // its place.
        currentErrorDialog?.hide()
        currentErrorDialog?.dismiss()
        currentErrorDialog = errorHandler.handleError(exception)
    }
}
