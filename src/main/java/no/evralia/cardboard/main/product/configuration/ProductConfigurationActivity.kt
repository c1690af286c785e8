/*
 * Shows the purchase form for one product variant, opened either from a beacon-zone entry event or
 * from a product path. onCreate reads the intent extras, picks which source to load, and fetches
 * the product, variant and category in a coroutine; only when they arrive are the form fragment,
 * toolbar and continue button built. A valid submit may fetch an order price on the IO dispatcher,
 * then opens the payment summary screen, and any non-cancelled result from that screen is passed
 * up while this one closes. Changes to the start_date field ask the view model for availability,
 * and the observer hands the result to the fragment's date picker. The product fields and the
 * fragment are lateinit and set only after a successful fetch, so several callbacks check
 * isInitialized first.
 */
package no.evralia.cardboard.main.product.configuration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.evralia.cardboard.beacon.configureBeaconWelcomeMessage
import no.evralia.cardboard.beacon.domain.BeaconEvent
import no.evralia.cardboard.databinding.ProductConfigurationActivityBinding
import no.evralia.cardboard.firebaseanalytics.AnalyticsTimestampStore
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.input.InputForm
import no.evralia.cardboard.input.InputFormChangeListener
import no.evralia.cardboard.input.InputFormDefinition
import no.evralia.cardboard.input.InputFormFragment
import no.evralia.cardboard.input.InputFormHandler
import no.evralia.cardboard.input.field.ConsentFormDefinition
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.main.MainActivity
import no.evralia.cardboard.main.product.comm.ProductFacade
import no.evralia.cardboard.main.product.comm.ProductVariantFacade
import no.evralia.cardboard.main.product.domain.ProductDescriptionAssembler
import no.evralia.cardboard.main.product.permit.OrderPrice
import no.evralia.cardboard.main.product.permit.PermitProduct
import no.evralia.cardboard.main.product.permit.ProductVariant
import no.evralia.cardboard.main.product.summary.domain.ProductState
import no.evralia.cardboard.main.product.summary.ui.PaymentSummaryActivity
import no.evralia.cardboard.permit.domain.Availability
import no.evralia.cardboard.permit.domain.PermitCategory
import no.evralia.cardboard.utils.Action
import no.evralia.cardboard.utils.applyFinishActivityTransitionSlidingOutFromLeft
import no.evralia.cardboard.utils.applyFinishActivityTransitionSlidingOutFromTop
import no.evralia.cardboard.utils.applyStartActivityTransitionSlidingInFromRight
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton
import no.evralia.cardboard.view.datepicker.DatePickerListener
import no.evralia.parko.fredrikstad.R

/**
 * onValidFormSubmitted, onDatePickerUpdate and onInputFormPopulated below are how this class
 * serves these interfaces.
 */
class ProductConfigurationActivity : AppCompatActivity(), InputFormHandler,
    DatePickerListener, InputFormChangeListener {

    companion object {
        /**
         * EXTRA_VEHICLE_DEFINITIONS is used as a saved-instance-state key, not as an intent extra.
         * The beacon key is private, so only createLaunchIntentFromBeaconZone writes it.
         */
        internal const val EXTRA_PRODUCT_VARIANT_PATH = "EXTRA_PRODUCT_VARIANT_PATH"
        internal const val EXTRA_PURCHASE_TRIGGER_EVENT = "EXTRA_PURCHASE_TRIGGER_EVENT"
        internal const val EXTRA_VEHICLE_DEFINITIONS = "EXTRA_VEHICLE_DEFINITIONS"
        private const val EXTRA_ENTERED_BEACON_ZONE = "EXTRA_ENTERED_BEACON_ZONE"

        /**
         * Whether the beacon event is present is the only thing that turns on beacon mode. If
         * entryEvent is null, getSerializable returns null, the path is read from an extra this
         * intent never sets, and onCreate ends in finishWithErrorMessage.
         */
        fun createLaunchIntentFromBeaconZone(
            context: Context?, entryEvent: BeaconEvent?,
            purchaseTriggerEvent: String?
        ): Intent {
            val intent = Intent(context, ProductConfigurationActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_ENTERED_BEACON_ZONE, entryEvent)
            bundle.putString(EXTRA_PURCHASE_TRIGGER_EVENT, purchaseTriggerEvent)
            intent.putExtras(bundle)
            return intent
        }

        /**
         * Sets no beacon extra, so the screen opens in normal mode: back label and icon, and a
         * slide-out-left transition on finish.
         */
        fun createLaunchIntentWithPath(context: Context?, productPath: String?): Intent {
            val intent = Intent(context, ProductConfigurationActivity::class.java)
            val bundle = Bundle()
            bundle.putString(EXTRA_PRODUCT_VARIANT_PATH, productPath)
            intent.putExtras(bundle)
            return intent
        }

    }

    /**
     * A session start is recorded here only for beacon-mode launches.
     */
    private val timestampStore by lazy { AnalyticsTimestampStore(this) }
    private val compositeDisposable by lazy { CompositeDisposable() }
    /**
     * The same button instance is exposed through submitButton and is disabled, with a progress
     * indicator, while a price fetch runs.
     */
    private val continueButton by lazy { ParkoRoundedActionButton(this) }
    /**
     * If a disposable has been set here, onDestroy disposes it.
     */
    private var acquirePermitDisposable: Disposable? = null
    /**
     * Restored from saved state and handed to the form fragment when it is created.
     */
    private var vehicleDef: ArrayList<*>? = null
    private val errorHandler by lazy { ErrorHandler(this) }

    private lateinit var binding: ProductConfigurationActivityBinding
    private lateinit var permitProduct: PermitProduct
    internal val productFacade by lazy { ProductFacade(this) }

    private lateinit var permitCategory: PermitCategory
    /**
     * Set only after the product fetch succeeds, which is why onInputFormPopulated checks
     * isInitialized before reading it.
     */
    internal lateinit var selectedProductVariant: ProductVariant
    private var beaconEvent: BeaconEvent? = null
    private var beaconEventProductVariantId: String? = null
    private var selectedProductVariantPath: String? = null
    /**
     * Beacon mode depends only on a non-null beaconEvent; onBackPressed and the welcome message
     * follow from it.
     */
    private val isBeaconAssistedPurchase get() = beaconEvent != null
    private var purchaseTriggerEvent: String? = null
    private var inputForm: InputForm? = null
    /**
     * True only in beacon mode. It picks the close label and icon over back, and the
     * slide-out-from-top transition in finish.
     */
    private var fromMain = false

    private lateinit var viewModel: ProductConfigurationViewModel

    private lateinit var variantDetailsFragment: InputFormFragment

    /**
     * Registered as a field initialiser so the launcher exists before the activity is started,
     * which the Activity Result API requires.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            handleActivityResult(result)
        }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProductConfigurationActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.setBackgroundDrawableResource(R.color.white)

        // The observer is attached before any fetch starts, so no availability update can arrive
        // before it.
        configureViewModel()

        // Must run before addBackAction, because fromMain, set while reading the extras, decides
        // that button's label and icon.
        setFieldsFromExtras()
        addBackAction()
        // The beacon variant id wins over a path. If neither is present, there is no product to
        // show, so the screen closes with an error message.
        if (hasProductVariantId()) {
            // savedInstanceState is passed along so that vehicle definitions can be restored once
            // the asynchronous fetch completes.
            fetchDetailsById(savedInstanceState)
        } else if (hasPath()) {
            fetchDetailsByPath(savedInstanceState)
        } else {
            finishWithErrorMessage()
        }
    }

    private fun configureViewModel() {
        // ViewModelProvider returns the same view model across configuration changes, and the
        // observer is tied to this activity's lifecycle.
        viewModel =
            ViewModelProvider(this, ProductConfigurationViewModel.Factory(this))[ProductConfigurationViewModel::class.java]
        viewModel.availability.observe(this) { availability: Availability ->
            handleAvailability(availability)
        }
    }

    private fun setFieldsFromExtras() {
        // With no extras, every source stays null and onCreate closes the screen.
        if (intent == null || intent.extras == null) {
            return
        }
        intent.extras?.getSerializable(EXTRA_ENTERED_BEACON_ZONE)?.let {
            beaconEvent = it as BeaconEvent
            fromMain = true
            beaconEventProductVariantId = beaconEvent?.productVariantId
            purchaseTriggerEvent = intent.extras?.getString(EXTRA_PURCHASE_TRIGGER_EVENT)
            // The timestamp store is used only here, so no session start is recorded for path
            // launches.
            timestampStore.setSessionStartedNow()
        } ?: run {
            // The path is read only when no beacon event is present.
            selectedProductVariantPath = intent.extras?.getString(EXTRA_PRODUCT_VARIANT_PATH)
        }
    }

    private fun addBackAction() {
        val floatingActionButton = ParkoFloatingActionButton(this)
        // For a beacon launch this yields the close text and ic_btn_close; for a path launch, back
        // and ic_btn_back.
        val text = getString(if (fromMain) R.string.close else R.string.back)
        floatingActionButton.setText(text)
        floatingActionButton.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                if (fromMain) R.drawable.ic_btn_close else R.drawable.ic_btn_back
            )
        )
        // Going through onBackPressed means the beacon-mode redirect to MainActivity also applies
        // to this button.
        floatingActionButton.setClickListener { onBackPressed() }
        binding.actionContentContainer.addOrUpdateFloatingAction(floatingActionButton)
    }

    private fun hasProductVariantId(): Boolean {
        return beaconEventProductVariantId != null
    }

    private fun hasPath(): Boolean {
        return selectedProductVariantPath != null
    }

    private fun configureViews(savedInstanceState: Bundle?) {
        binding.loadingScreen.visibility = View.GONE
        configureToolbar()
        // Has to run before addVariantDetailsFragment, since createVariantDetailsFragment passes
        // vehicleDef to the fragment.
        extractVehicleDefs(savedInstanceState)
        addVariantDetailsFragment()
        addContinueAction()
        FbAnalytics.logShowProductForm(this)
    }

    /**
     * Runs on lifecycleScope, so the request is cancelled if the activity is destroyed. On
     * failure, the retry action reruns this same method with the same saved state.
     */
    private fun fetchDetailsById(savedInstanceState: Bundle?) {
        beaconEventProductVariantId?.let {
            lifecycleScope.launch {
                try {
                    val productDetails =
                        ProductVariantFacade(this@ProductConfigurationActivity)
                            .fetchProductDetailsForVariant(it)
                    onProductDetailsFetched(productDetails, savedInstanceState)
                } catch (e: Exception) {
                    showErrorMessage(e) { fetchDetailsById(savedInstanceState) }
                }
            }
        }
    }

    /**
     * Same flow as fetchDetailsById, but resolves the details from the stored path.
     */
    private fun fetchDetailsByPath(savedInstanceState: Bundle?) {
        selectedProductVariantPath?.let {
            lifecycleScope.launch {
                try {
                    val productDetails =
                        ProductVariantFacade(this@ProductConfigurationActivity)
                            .fetchProductDetailsFromPath(it)
                    onProductDetailsFetched(productDetails, savedInstanceState)
                } catch (e: Exception) {
                    showErrorMessage(e) { fetchDetailsByPath(savedInstanceState) }
                }
            }
        }
    }

    /**
     * A null result means no product was found, so the screen shows a toast and closes. Otherwise
     * all three lateinit fields are assigned before configureViews, which reads each of them.
     */
    private fun onProductDetailsFetched(
        productDetails: Triple<PermitProduct, ProductVariant, PermitCategory>?,
        savedInstanceState: Bundle?
    ) {
        if (productDetails != null) {
            permitProduct = productDetails.first
            selectedProductVariant = productDetails.second
            permitCategory = productDetails.third
            configureViews(savedInstanceState)
            if (isBeaconAssistedPurchase) {
                configureBeaconWelcomeMessage()
            }
        } else {
            finishWithErrorMessage()
        }
    }

    private fun finishWithErrorMessage() {
        Toast.makeText(this, "Failed to find product!", Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * The throwable is cast to Exception before it goes to ErrorHandler together with finish and
     * the retry action. hideProgress is guarded, so this also works when the fragment does not
     * exist yet.
     */
    private fun showErrorMessage(e: Throwable?, doAgain: Action) {
        errorHandler.handleError(e as Exception, { finish() }, doAgain)
        hideProgress()
    }

    private fun configureToolbar() {
        // A null or empty startActionText leaves the toolbar title as it is.
        if (permitCategory.startActionText.isNullOrEmpty().not()) {
            binding.toolbar.setToolbarTitle(permitCategory.startActionText)
        }
    }

    private fun extractVehicleDefs(savedInstanceState: Bundle?) {
        // On a first launch there is no saved state, so vehicleDef stays null.
        if (savedInstanceState != null) {
            vehicleDef =
                savedInstanceState.getSerializable(EXTRA_VEHICLE_DEFINITIONS) as ArrayList<*>?
        }
    }

    /**
     * If the container already holds this exact instance, nothing changes. Otherwise any existing
     * fragment, for example one the fragment manager restored after recreation, is removed and the
     * new one is added in a single transaction.
     */
    private fun addVariantDetailsFragment() {
        variantDetailsFragment = createVariantDetailsFragment()
        val ft = supportFragmentManager.beginTransaction()
        val currentFragment =
            supportFragmentManager.findFragmentById(R.id.product_purchase_variant_details_fragment_container)
        if (variantDetailsFragment == currentFragment) {
            return
        }
        if (currentFragment != null) {
            ft.remove(currentFragment)
        }
        ft.add(R.id.product_purchase_variant_details_fragment_container, variantDetailsFragment)
        ft.commit()
    }

    private fun createVariantDetailsFragment(): InputFormFragment {
        val formDefinition: InputFormDefinition = createInputFormDefinition()
        val consentFormDefinition = createConsentFormDefinition()

        return InputFormFragment.getInstance(
            formDefinition,
            vehicleDef,
            consentFormDefinition
        )
    }

    /**
     * Built once for the fragment and again in launchPaymentSummaryActivity, each time from the
     * current product, variant and category.
     */
    private fun createInputFormDefinition(): InputFormDefinition {
        val formDefinition = InputFormDefinition()
        formDefinition.descriptionTitle = permitProduct.name
        formDefinition.submitText = permitCategory.aquireActionText
        formDefinition.description =
            ProductDescriptionAssembler.assemble(selectedProductVariant, false, true)
        formDefinition.fieldDefinitions = selectedProductVariant.inputFieldDefinitions
        formDefinition.priceCents = selectedProductVariant.priceCents
        formDefinition.termsUrl = selectedProductVariant.termsUrl
        return formDefinition
    }

    /**
     * The location confirmation is looked up every time, but a definition is built only when
     * shouldShowConsent allows it; otherwise the fragment gets null.
     */
    private fun createConsentFormDefinition(): ConsentFormDefinition? {
        val locationServiceConfirmation = productFacade.getLocationServiceConfirmation()
        var consentFormDefinition: ConsentFormDefinition? = null
        if (ConsentFormDefinition.shouldShowConsent(this, permitCategory.type)) {
            consentFormDefinition = ConsentFormDefinition(
                locationServiceConfirmation,
                productFacade.requireLocationForPermitUnlock()
            )
        }
        return consentFormDefinition
    }

    private fun addContinueAction() {
        continueButton.setText(getString(R.string.action_button_text_continue))
        // The button does not check the form itself; it asks the fragment to run its submit
        // handling.
        continueButton.setClickListener { variantDetailsFragment.onSubmitClicked() }
        binding.actionContentContainer.addRoundedActionButton(continueButton)
    }

    val submitButton: ParkoRoundedActionButton
        get() = continueButton

    /**
     * In beacon mode, back opens MainActivity and then closes this screen instead of returning to
     * the previous entry in the back stack.
     */
    public override fun onBackPressed() {
        if (isBeaconAssistedPurchase) {
            startMainActivity()
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun finish() {
        super.finish()
        // Runs after every finish, including the error paths and forwarded results, so the exit
        // animation always matches how the screen was opened.
        if (fromMain) applyFinishActivityTransitionSlidingOutFromTop() else applyFinishActivityTransitionSlidingOutFromLeft()
    }

    private fun startMainActivity() {
        startActivity(MainActivity.createLaunchIntent(this))
    }

    /**
     * Returns true only if the variant has a start_date field with a non-empty value. A missing
     * field gives null, isNullOrEmpty returns true, and the result is false.
     */
    private fun shouldUpdateProductInfo(productVariant: ProductVariant): Boolean {
        val isStartDateSelected = productVariant.inputFieldDefinitions.firstOrNull {
            it.fieldName == "start_date"
        }?.fieldValue.isNullOrEmpty().not()
        return isStartDateSelected
    }

    override fun onDatePickerUpdate(
        inputForm: InputForm,
        formFieldDefinition: InputFieldDefinition
    ) {
        // Only start_date changes trigger an availability request; other date fields are ignored.
        if (formFieldDefinition.fieldName == "start_date") {
            updateOrderInfo(inputForm)
        }
    }

    private fun updateOrderInfo(form: InputForm) {
        // The progress shown here is hidden again in handleAvailability, or by showErrorMessage.
        showProgress()
        viewModel.fetchOrderInfo(selectedProductVariant.id, form)
    }

    /**
     * Called only by the availability observer set up in configureViewModel.
     */
    private fun handleAvailability(availability: Availability) {
        hideProgress()
        variantDetailsFragment.updateAvailabilityOnDatePicker(availability)
    }

    override fun onInputFormPopulated(inputForm: InputForm) {
        // This check keeps the callback from throwing if it arrives before the product fetch has
        // assigned the variant.
        if (this::selectedProductVariant.isInitialized
            && shouldUpdateProductInfo(selectedProductVariant)
        ) {
            updateOrderInfo(inputForm)
        }
    }

    override fun onValidFormSubmitted(inputForm: InputForm) {
        setInputForm(inputForm)
        // When the facade reports no price info, the summary opens with a null price instead of a
        // fetched one.
        if (productFacade.isFetchPriceInfoAvailable()) {
            fetchPriceInfo(inputForm)
        } else {
            launchPaymentSummaryActivity(inputForm, null)
        }
    }

    private fun launchPaymentSummaryActivity(inputForm: InputForm, price: OrderPrice?) {
        val description = createInputFormDefinition()
        val launchIntent = PaymentSummaryActivity.createLauncherIntent(
            this,
            ProductState.createState(
                description,
                selectedProductVariant,
                inputForm,
                price
            )
        )
        activityResultLauncher.launch(launchIntent)
        applyStartActivityTransitionSlidingInFromRight()
    }

    /**
     * The button is disabled before the coroutine starts. The finally block re-enables it after
     * success, failure or cancellation, so a second submit cannot start while a fetch is running.
     */
    private fun fetchPriceInfo(inputForm: InputForm) {
        continueButton.showProgress()
        continueButton.isEnabled = false
        lifecycleScope.launch {
            try {
                try {
                    launchPaymentSummaryActivity(
                        inputForm,
                        withContext(Dispatchers.IO) {
                            productFacade
                                .fetchOrderPriceInfo(selectedProductVariant.id, inputForm)
                        }
                    )
                } catch (e: Exception) {
                    // The retry goes back through the fragment's submit, so the form is handled
                    // again before a new price fetch.
                    showErrorMessage(e) { variantDetailsFragment.onSubmitClicked() }
                }
            } finally {
                continueButton.hideProgress()
                continueButton.isEnabled = true
            }
        }
    }

    private fun handleActivityResult(result: ActivityResult) {
        // Any result other than cancel, with its data, is passed to this activity's caller, and
        // this screen closes. A cancel keeps the form open so the user can edit it.
        if (result.resultCode != RESULT_CANCELED) {
            setResult(result.resultCode, result.data)
            finish()
        }
    }

    private fun setInputForm(inputForm: InputForm) {
        this.inputForm = inputForm
    }

    private fun showProgress() {
        // Besides showing progress, this disables the fragment's submit button so the order info
        // request cannot be triggered twice.
        variantDetailsFragment.showProgress()
        variantDetailsFragment.disableSubmitButton()
    }

    private fun hideProgress() {
        // The guard is needed because an error can occur before the product fetch has created the
        // fragment.
        if (this::variantDetailsFragment.isInitialized) {
            variantDetailsFragment.hideProgress()
            variantDetailsFragment.enableSubmitButton()
        }
    }

    private fun disposePermitDisposable() {
        if (acquirePermitDisposable != null) {
            acquirePermitDisposable!!.dispose()
        }
    }

    private fun disposeIntentDisposable() {
        // Disposing the composite also stops any later additions to it from running.
        compositeDisposable.dispose()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        // Saved only after the fragment exists. extractVehicleDefs reads it back under the same
        // key once the activity is recreated.
        if (this::variantDetailsFragment.isInitialized) {
            outState.putSerializable(
                EXTRA_VEHICLE_DEFINITIONS,
                variantDetailsFragment.vehicleFieldDefinition
            )
        }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both disposals run after super.onDestroy, when the activity is being torn down.
        disposePermitDisposable()
        disposeIntentDisposable()
    }
}
