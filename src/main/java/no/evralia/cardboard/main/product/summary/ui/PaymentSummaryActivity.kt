/*
 * Shows a product summary and runs its purchase: onCreate reads a ProductState from the launch
 * intent, renders title, description, price and buttons, and for paid products asks
 * SummaryViewModel for payment options. The paymentOptions LiveData drives option selection, which
 * picks an option just added, a single available option or the last used one, or else prompts the
 * user. The paymentState LiveData drives the loading dialog, the browser redirect, the receipt
 * dialog and the activity result. Returning from AddPaymentOptionActivity triggers a refetch, and
 * a deep link carrying an orderId query parameter arrives through onNewIntent to update a pending
 * payment. The selection, agreement and option-list fields below are shared by these paths.
 */
package no.evralia.cardboard.main.product.summary.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import java.util.Date
import kotlinx.coroutines.launch
import no.evralia.cardboard.beacon.BeaconNotificationManager
import no.evralia.cardboard.comm.DataWrapper
import no.evralia.cardboard.databinding.PaymentSummaryActivityBinding
import no.evralia.cardboard.firebaseanalytics.AnalyticsTimestampStore
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.input.InputFormDefinition
import no.evralia.cardboard.main.parking.start.ParkingBundleManager
import no.evralia.cardboard.main.payment.PaymentListActivity
import no.evralia.cardboard.main.payment.PaymentMethod
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.main.payment.PaymentOptionBundleManager
import no.evralia.cardboard.main.payment.PaymentOptionGroup
import no.evralia.cardboard.main.payment.add.AddPaymentOptionActivity
import no.evralia.cardboard.main.payment.store.PaymentMethodStore
import no.evralia.cardboard.main.payment.view.AddPaymentOptionBottomSheet
import no.evralia.cardboard.main.payment.view.PaymentOptionListBottomSheet
import no.evralia.cardboard.main.payment.view.PaymentOptionView
import no.evralia.cardboard.main.product.PaymentState
import no.evralia.cardboard.main.product.domain.ProductDescriptionAssembler
import no.evralia.cardboard.main.product.permit.PermitBundleManager
import no.evralia.cardboard.main.product.permit.ProductVariant
import no.evralia.cardboard.main.product.summary.SummaryViewModel
import no.evralia.cardboard.main.product.summary.data.LastUsedPaymentOptionStore
import no.evralia.cardboard.main.product.summary.domain.ProductState
import no.evralia.cardboard.utils.applyFinishActivityTransitionSlidingOutFromLeft
import no.evralia.cardboard.utils.handleEdgeToEdgeAllSides
import no.evralia.cardboard.utils.setGone
import no.evralia.cardboard.utils.setVisible
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.utils.messages.DialogFactory
import no.evralia.cardboard.utils.messages.DialogFactoryV2
import no.evralia.cardboard.view.BottomSheetListDialogFragment
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton
import no.evralia.cardboard.view.dialogs.ParkoDialog
import no.evralia.cardboard.view.dialogs.ParkoDialogType
import no.evralia.parko.fredrikstad.R

/**
 * Intent extra key for the serializable ProductState; it is private to this file, so callers build
 * the intent through createLauncherIntent.
 */
private const val EXTRA_PRODUCT_STATE = "ExtraProductState"
/**
 * Bundle key for the last successful PaymentState, written in onSaveInstanceState and read back in
 * onCreate.
 */
private const val KEY_PAYMENT_STATE = "KeyPaymentState"
/**
 * One tag is shared by the progress dialog and the receipt dialog, so hideStatusDialog dismisses
 * whichever of them is showing.
 */
private const val STATUS_DIALOG_TAG = "StatusDialogTag"

class PaymentSummaryActivity :
    AppCompatActivity(),
    PaymentOptionListBottomSheet.Callback,
    BottomSheetListDialogFragment.DialogCallback<PaymentMethod> {

    private lateinit var binding: PaymentSummaryActivityBinding
    /**
     * Set only in configureState; handleAddPaymentOptionActivityResult reads it to refetch options
     * and skips the refetch while it is null.
     */
    private var currentProductState: ProductState? = null
    private var statusDialog: ParkoDialog? = null
    private val viewModel: SummaryViewModel by viewModels { SummaryViewModel.Factory(this) }
    private val timestampStore by lazy { AnalyticsTimestampStore(this) }
    private val lastUsedPaymentOptionStore by lazy { LastUsedPaymentOptionStore(this) }
    private val errorHandler by lazy { ErrorHandler(this) }
    /**
     * Set by the terms dialog's accept callback and not saved to the bundle, so a recreated
     * activity asks for agreement again.
     */
    private var agreementAccepted = false
    private var selectedPaymentOption: PaymentOption? = null
    /**
     * Assigned only after AddPaymentOptionActivity returns an option and never cleared in this
     * class; once set, updateUiWithOptionsFromServer is false and later fetches no longer re-pick
     * the selection by option count.
     */
    private var recentlyAddedPaymentOption: PaymentOption? = null
    private var paymentOptionListBottomSheet: PaymentOptionListBottomSheet? = null
    /**
     * Null until the first successful fetch, so the first fetch can never report a newly added
     * option.
     */
    private var lastRecordedPaymentOptions: List<PaymentOptionGroup>? = null
    private var addPaymentOptionBottomSheet: AddPaymentOptionBottomSheet? = null
    /**
     * Registered as a field initializer, before the activity reaches STARTED, which
     * registerForActivityResult requires.
     */
    private val addPaymentOptionActivityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleAddPaymentOptionActivityResult(result)
        }

    companion object {
        fun createLauncherIntent(context: Context, productState: ProductState): Intent =
            Intent(context, PaymentSummaryActivity::class.java).apply {
                putExtra(EXTRA_PRODUCT_STATE, productState)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored Redirect state means the user left for the browser, so any status dialog the
        // fragment manager restored is dismissed.
        handlePreviousPaymentState(savedInstanceState?.getSerializable(KEY_PAYMENT_STATE) as? PaymentState)
        binding = PaymentSummaryActivityBinding.inflate(layoutInflater)
        try {
            // A missing or wrongly typed extra becomes null, and the !! throws inside the try, so
            // the error is shown and the activity then finishes.
            val productState = intent.extras?.getSerializable(EXTRA_PRODUCT_STATE) as? ProductState
            configureState(productState!!)
        } catch (e: Exception) {
            showError(e) { finish() }
        }
        // Runs even when configuration failed, so the layout is set while the error handler is
        // active.
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ::handleEdgeToEdgeAllSides)
    }

    override fun onResume() {
        super.onResume()
        // On return from the browser, the latest state is still Redirect, so the loading dialog
        // shown before the redirect is removed.
        handlePreviousPaymentState((viewModel.paymentState.value as? DataWrapper.Success<*>)?.data as? PaymentState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        try {
            // Without data or an orderId parameter, the !! throws and the activity finishes after
            // showing the error.
            val orderId = intent?.data?.getQueryParameter("orderId")
            updatePendingPayment(orderId!!)
        } catch (e: Exception) {
            showError(e) { finish() }
        }
    }

    private fun configureState(productState: ProductState) {
        currentProductState = productState
        FbAnalytics.logShowProductSummary(this)
        configureViews(productState)
        // Free products fetch nothing; their payment selection container is hidden in
        // configureViews.
        if (productState is ProductState.Paid) {
            viewModel.fetchPaymentOptionsForProduct(productState.productVariant.id)
        }
        // Both observers are registered only after a ProductState was parsed; the payment observer
        // captures that product's variant.
        viewModel.paymentState.observe(this) { handlePaymentState(it, productState.productVariant) }
        viewModel.paymentOptions.observe(this) { handlePaymentOptions(it) }
    }

    private fun configureViews(productState: ProductState) {
        val inputFormDefinition = productState.inputFormDefinition
        binding.productTitle.setText(inputFormDefinition.descriptionTitle)

        val description = ProductDescriptionAssembler.assemble(
            productState.productVariant,
            true,
            false
        )
        binding.productDescription.setExpandableText(description)

        binding.orderPriceView.setOrderPrice(productState.orderPrice, inputFormDefinition.priceCents)
        binding.selectPaymentContainer.setVisible(productState is ProductState.Paid)
        configureButtons(productState)
    }

    private fun configureButtons(productState: ProductState) {
        // The back button goes through onBackPressed, which also cancels the order in the view
        // model.
        binding.buttonContainer.addStandardBackButton { onBackPressed() }
        binding.buttonContainer.addRoundedActionButton(
            ParkoRoundedActionButton(context = this).apply {
                setText(productState.inputFormDefinition.submitText)
                setClickListener { onConfirmClicked(productState) }
            }
        )
    }

    /**
     * Free products pay with a null payment option; every other state must pass the agreement and
     * selection checks.
     */
    private fun onConfirmClicked(productState: ProductState) {
        when (productState) {
            is ProductState.Free -> viewModel.payOrder(productState.productVariant, productState.inputForm, null)
            else -> confirmPaidProduct(productState)
        }
    }

    private fun confirmPaidProduct(productState: ProductState) {
        // With a non-empty termsUrl and no prior acceptance, the dialog is shown; accepting sets
        // agreementAccepted and calls this method again, which then takes the else branch.
        if (shouldShowAgreementDialog(productState.inputFormDefinition)) {
            showProductPurchaseAgreementDialog(productState)
        } else {
            selectedPaymentOption?.let { paymentOption ->
                viewModel.payOrder(productState.productVariant, productState.inputForm, paymentOption)
            } ?: run {
                // No option is selected yet, so the container gets state false;
                // setSelectedPaymentOption later sets it to true.
                binding.inputFieldContainer.setState(false)
            }
        }
    }

    private fun showProductPurchaseAgreementDialog(productState: ProductState) {
        DialogFactory.showProductPurchaseAgreementDialog(
            this,
            productState.inputFormDefinition.termsUrl
        ) { _, _ ->
            agreementAccepted = true
            confirmPaidProduct(productState)
        }
        FbAnalytics.logShowProductTerms(this)
    }

    @Suppress("UNCHECKED_CAST")
    private fun handlePaymentOptions(paymentOptionsDataWrapper: DataWrapper<*>) {
        // Progress is hidden first, so only a Loading value leaves it visible.
        binding.progress.progressLayout.setGone()
        when (paymentOptionsDataWrapper) {
            is DataWrapper.Success<*> -> (paymentOptionsDataWrapper.data as? List<PaymentOptionGroup>)?.let { paymentOptionsList ->
                onFetchPaymentOptionsSuccess(paymentOptionsList)
            }
            is DataWrapper.Loading -> binding.progress.progressLayout.setVisible()
            is DataWrapper.Error -> showError(paymentOptionsDataWrapper.exception) { finish() }
        }
    }

    private fun onFetchPaymentOptionsSuccess(paymentOptionsList: List<PaymentOptionGroup>) {
        // Compares flattened options by referenceId; for example, previous ids [1, 2] and fetched
        // ids [1, 2, 3] give option 3.
        val newPaymentOption = lastRecordedPaymentOptions?.let { lastPaymentOptionsList ->
            findNewPaymentOption(
                listA = lastPaymentOptionsList.flatMap { it.paymentOption },
                listB = paymentOptionsList.flatMap { list -> list.paymentOption }
            )
        }
        lastRecordedPaymentOptions = paymentOptionsList
        paymentOptionListBottomSheet = PaymentOptionListBottomSheet.getInstance(paymentOptionsList, this)
        // A newly appeared option wins. Otherwise the option count decides only if nothing was
        // added through AddPaymentOptionActivity, and in that case the selection made from the
        // activity result is kept.
        when {
            newPaymentOption != null -> setSelectedPaymentOption(newPaymentOption)
            updateUiWithOptionsFromServer() -> {
                val paymentOptionList = paymentOptionsList.flatMap { it.paymentOption }
                // Zero options prompt the user to add one, exactly one is selected automatically,
                // and more are resolved by handleMultiplePaymentOptions.
                when (paymentOptionList.size) {
                    0 -> showSelectPaymentOptionView(paymentOptionList) { showAddPaymentOptionDialog(paymentOptionList) }
                    1 -> setSelectedPaymentOption(paymentOptionList.first())
                    else -> handleMultiplePaymentOptions(paymentOptionList)
                }
            }
        }
    }

    private fun showAddPaymentOptionDialog(paymentOptionList: List<PaymentOption>) {
        // A new store is created on each call, and the sheet is offered all its methods together
        // with the options the user already has.
        val paymentMethodStore = PaymentMethodStore()
        val paymentOptionsGroups = paymentMethodStore.paymentMethods
        addPaymentOptionBottomSheet = AddPaymentOptionBottomSheet.newInstance(
            paymentOptionsGroups,
            paymentOptionList,
            this
        )
        addPaymentOptionBottomSheet?.show(supportFragmentManager, "AddPaymentOptionBottomSheet")
    }

    private fun showSelectPaymentOptionView(paymentOptionList: List<PaymentOption>, clickAction: (() -> Unit)?) {
        binding.selectedPaymentOption.setGone()
        binding.selectPaymentOption.setVisible()
        binding.selectPaymentOption.bind(paymentOptionList.size)
        // A null clickAction makes the tap do nothing.
        binding.selectPaymentOption.setOnClickListener {
            clickAction?.invoke()
        }
    }

    private fun setSelectedPaymentOption(paymentOption: PaymentOption) {
        selectedPaymentOption = paymentOption
        // Persisting the referenceId lets handleMultiplePaymentOptions preselect this option on a
        // later fetch.
        lastUsedPaymentOptionStore.setLastUsedPaymentOption(paymentOption.referenceId)
        binding.selectedPaymentOption.bind(
            PaymentOptionView.State.SelectedPaymentOptionItem(paymentOption) { showSelectPaymentOptionDialog() }
        )
        binding.selectedPaymentOption.setOnClickListener { showSelectPaymentOptionDialog() }
        binding.selectedPaymentOption.setVisible()
        binding.selectPaymentOption.setGone()
        // Pairs with the false state set in confirmPaidProduct when no option was chosen.
        binding.inputFieldContainer.setState(true)
    }

    private fun handleMultiplePaymentOptions(paymentOptionList: List<PaymentOption>) {
        // Matches the stored referenceId; if nothing is stored or nothing matches, the user is
        // prompted to choose instead.
        val initialSelectedPaymentOption = paymentOptionList.firstOrNull {
            it.referenceId == lastUsedPaymentOptionStore.getLastUsedPaymentOptionReferenceId()
        }
        if (initialSelectedPaymentOption != null) {
            setSelectedPaymentOption(initialSelectedPaymentOption)
        } else {
            showSelectPaymentOptionView(paymentOptionList) { showSelectPaymentOptionDialog() }
        }
    }

    private fun showSelectPaymentOptionDialog() {
        // The sheet is null until the first successful fetch, so a tap before that does nothing.
        paymentOptionListBottomSheet?.show(supportFragmentManager, "PaymentOptionListBottomSheet")
    }

    override fun onPaymentOptionSelected(paymentOption: PaymentOption) {
        // lifecycleScope runs this on the main thread and drops it if the activity is destroyed.
        lifecycleScope.launch {
            setSelectedPaymentOption(paymentOption)
        }
    }

    override fun onAddPaymentOptionClicked(allowedPaymentOptions: List<PaymentOption>) {
        // The option list sheet is closed before the add sheet opens, so the two never stack.
        paymentOptionListBottomSheet?.dismiss()
        showAddPaymentOptionDialog(allowedPaymentOptions)
    }

    override fun onBottomDialogItemClicked(item: PaymentMethod) {
        addPaymentOptionBottomSheet?.dismiss()
        // When the method needs an agreement, AddPaymentOptionActivity starts only from the accept
        // callback; the null argument leaves the other dialog action without a handler.
        if (PaymentListActivity.shouldShowAgreement(this, item)) {
            PaymentListActivity.showAgreementDialog(
                this,
                item,
                { _, _ ->
                    PaymentListActivity.setAgreementAccepted(item, this)
                    addPaymentOptionActivityResultLauncher.launch(AddPaymentOptionActivity.createLaunchIntent(this, item))
                },
                null
            )
        } else {
            addPaymentOptionActivityResultLauncher.launch(AddPaymentOptionActivity.createLaunchIntent(this, item))
        }
    }

    override fun onBottomDialogClose() {
        super.onBottomDialogClose()
    }

    private fun handleAddPaymentOptionActivityResult(result: ActivityResult) {
        // A result without extras, for example a cancelled add, selects nothing but still triggers
        // the refetch below.
        result.data?.extras?.let { resultBundle ->
            val paymentOption = PaymentOptionBundleManager.extractPaymentOption(resultBundle)
            setSelectedPaymentOption(paymentOption)
            recentlyAddedPaymentOption = paymentOption
        }
        // The refetch sees recentlyAddedPaymentOption set, and its diff against
        // lastRecordedPaymentOptions usually selects the same new option again.
        currentProductState?.productVariant?.id?.let { productId ->
            viewModel.fetchPaymentOptionsForProduct(productId)
        }
    }

    /**
     * Finds the first payment option in listB that is not in listA.
     * Returns null if listA is null or no new payment option was found.
     */
    private fun findNewPaymentOption(listA: List<PaymentOption>?, listB: List<PaymentOption>): PaymentOption? =
        listA?.let {
            // Membership is decided by referenceId alone, so two options with equal ids count as
            // the same one.
            listB.firstOrNull { paymentOption2 ->
                listA.none { paymentOption1 ->
                    paymentOption1.referenceId == paymentOption2.referenceId
                }
            }
        }

    private fun updatePendingPayment(orderId: String) {
        // The outcome arrives through the paymentState LiveData observed in configureState.
        viewModel.updatePendingPayment(orderId)
    }

    @Suppress("UNCHECKED_CAST")
    private fun handlePaymentState(paymentStateDataWrapper: DataWrapper<*>, productVariant: ProductVariant) {
        binding.progress.progressLayout.setGone()
        when (paymentStateDataWrapper) {
            is DataWrapper.Success<*> -> (paymentStateDataWrapper.data as? PaymentState)?.let { paymentState ->
                handlePaymentStateUpdate(paymentState, productVariant)
            }
            is DataWrapper.Loading -> showProgressDialog()
            is DataWrapper.Error -> showError(paymentStateDataWrapper.exception)
        }
    }

    private fun handlePaymentStateUpdate(paymentState: PaymentState, productVariant: ProductVariant) {
        // PendingPayment waits for the next update from updatePendingPayment; Unknown finishes
        // with RESULT_OK and no data.
        when (paymentState) {
            is PaymentState.Acquired -> onPaymentSuccess(paymentState, productVariant)
            is PaymentState.Redirect -> redirectToUrl(paymentState.redirectUrl)
            is PaymentState.PendingPayment -> Unit // Awaiting update, wait for next payment state update
            is PaymentState.Unknown -> setResultOkAndFinish(data = null)
        }
    }

    private fun showError(exception: Exception, action: (() -> Unit)? = null) {
        // The status dialog is dismissed first so it cannot cover the error.
        hideStatusDialog()
        errorHandler.handleError(exception, action)
    }

    private fun redirectToUrl(url: String) {
        try {
            // If no app can open the URL, startActivity throws, and the catch shows the error and
            // finishes.
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).also { browserIntent ->
                startActivity(browserIntent)
            }
        } catch (e: Exception) {
            showError(e) { finish() }
        }
    }

    private fun onPaymentSuccess(acquiredProduct: PaymentState.Acquired, productVariant: ProductVariant) {
        doAnalyticsOperations(productVariant)
        // Removes the beacon notification tied to this product id once the purchase succeeds.
        BeaconNotificationManager.cancelNotificationAndBroadcastIntent(this, productVariant.id)
        // A receipt is shown for two seconds before the result is returned; without a receipt the
        // result is returned at once.
        if (acquiredProduct.receipt != null) {
            showPurchaseConfirmationDialog(acquiredProduct)
        } else {
            finishWithResultOk(acquiredProduct)
        }
    }

    private fun doAnalyticsOperations(productVariant: ProductVariant) {
        // Elapsed milliseconds since the session start are turned into whole seconds; for example,
        // 90,500 ms gives 90, and a priceCents of 4950 is logged as 49.5.
        val purchaseTimeInSeconds = ((Date().time - timestampStore.getSessionStartedTimestamp()) / 1000).toInt()
        FbAnalytics.logDoPurchaseProduct(this, productVariant.priceCents / 100.0, purchaseTimeInSeconds)
        // Clearing the timestamp makes the next purchase measure from a new session start.
        timestampStore.clear()
    }

    private fun showPurchaseConfirmationDialog(acquiredProduct: PaymentState.Acquired) {
        hideStatusDialog()
        // Only the receipt title and message and the success icon are given; the remaining
        // arguments are null or false.
        statusDialog = ParkoDialog.getInstance(
            ParkoDialogType.Info(
                acquiredProduct.receipt?.receiptTitle,
                acquiredProduct.receipt?.receiptMessage,
                null,
                null,
                null,
                R.drawable.ic_success,
                false
            ),
            object : ParkoDialog.OnDialogButtonClickListener {
                override fun onNeutralClick(tag: String?) {
                    finishWithResultOk(acquiredProduct)
                }
            }
        )
        statusDialog?.show(supportFragmentManager, STATUS_DIALOG_TAG)
        // The activity finishes either from the neutral button or from the timer, whichever comes
        // first.
        dismissDialogAfterDelay(acquiredProduct)
    }

    /**
     * Finishes with the acquired product after two seconds.
     */
    private fun dismissDialogAfterDelay(acquiredProduct: PaymentState.Acquired) {
        val mainLooper = Looper.getMainLooper()
        // The runnable is posted to the main looper and returns the acquired product after 2000
        // ms.
        Handler(mainLooper).postDelayed({ finishWithResultOk(acquiredProduct) }, 2000.toLong())
    }

    private fun showProgressDialog() {
        hideStatusDialog()
        // Any earlier status dialog is hidden first, so at most one dialog with STATUS_DIALOG_TAG
        // is shown at a time.
        statusDialog = DialogFactoryV2.createParkoDialog(
            ParkoDialogType.Loading(
                getString(R.string.wait_a_minute),
                null,
                false
            )
        )
        statusDialog?.show(supportFragmentManager, STATUS_DIALOG_TAG)
    }

    private fun hideStatusDialog() {
        (supportFragmentManager.findFragmentByTag(STATUS_DIALOG_TAG) as? ParkoDialog)?.dismiss()
    }

    private fun updateUiWithOptionsFromServer(): Boolean = recentlyAddedPaymentOption == null

    private fun shouldShowAgreementDialog(inputFormDefinition: InputFormDefinition): Boolean =
        !agreementAccepted && !TextUtils.isEmpty(inputFormDefinition.termsUrl)

    private fun handlePreviousPaymentState(paymentState: PaymentState?) {
        if (paymentState is PaymentState.Redirect) {
            hideStatusDialog()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        ((viewModel.paymentState.value as? DataWrapper.Success<*>)?.data as? PaymentState)?.let { paymentState ->
            outState.putSerializable(KEY_PAYMENT_STATE, paymentState)
        }
    }

    private fun finishWithResultOk(acquiredProduct: PaymentState.Acquired) {
        // The when is exhaustive over the two Acquired subtypes, and each builds the result intent
        // through its own bundle manager.
        val intent: Intent = when (acquiredProduct) {
            is PaymentState.Acquired.AcquiredParking -> ParkingBundleManager.createResultIntent(acquiredProduct.parking)
            is PaymentState.Acquired.AcquiredPermit -> PermitBundleManager.createResultIntent(acquiredProduct.permit)
        }
        setResultOkAndFinish(intent)
    }

    private fun setResultOkAndFinish(data: Intent?) {
        setResult(RESULT_OK, data)
        finish()
    }

    override fun onBackPressed() {
        // Cancels the pending order in the view model before the activity closes.
        super.onBackPressed()
        viewModel.cancelOrder()
        finish()
    }

    override fun finish() {
        // The slide-out transition follows every finish path in this class, including results,
        // errors and back navigation.
        super.finish()
        applyFinishActivityTransitionSlidingOutFromLeft()
    }
}
