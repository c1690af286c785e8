/*
 * Screen where a user joins the waitlist for a permit's product variant. onCreate builds the view
 * model, reads the permit path from the launch intent, asks the view model to load that variant,
 * and observes two LiveData streams: one for the variant and one for the reservation receipt. The
 * optional text field is edited in TextInputActivity, and the returned text is written into the
 * field's definition. Continue turns that definition into an InputForm and submits it with the
 * loaded variant's id. A receipt shows a dialog that ends the screen with RESULT_OK, while request
 * or setup errors end it with RESULT_CANCELED.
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
import no.evralia.cardboard.comm.DataWrapper.Error
import no.evralia.cardboard.comm.DataWrapper.Loading
import no.evralia.cardboard.comm.DataWrapper.Success
import no.evralia.cardboard.databinding.WaitlistJoinActivityBinding
import no.evralia.cardboard.input.InputForm
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.input.field.InputFieldsListener
import no.evralia.cardboard.main.product.comm.ProductVariantFacade
import no.evralia.cardboard.main.product.permit.ProductVariant
import no.evralia.cardboard.utils.TextInputActivity
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.utils.handleEdgeToEdgeAllSides
import no.evralia.cardboard.utils.messages.DialogFactoryV2
import no.evralia.cardboard.utils.setGone
import no.evralia.cardboard.utils.setVisible
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton
import no.evralia.cardboard.waitlist.data.WaitlistFacade
import no.evralia.cardboard.waitlist.domain.WaitlistReceipt
import no.evralia.parko.fredrikstad.R

class JoinWaitlistActivity : AppCompatActivity(), InputFieldsListener {

    private val errorHandler = ErrorHandler(this)

    private val backButton by lazy { ParkoFloatingActionButton(this) }
    private val continueButton by lazy { ParkoRoundedActionButton(this) }

    private lateinit var binding: WaitlistJoinActivityBinding

    private lateinit var viewModel: JoinWaitlistViewModel

    private var permitPath: String? = null
    private var selectedProductVariant: ProductVariant? = null

    /**
     * Registered in a field initializer, so it is in place before the activity reaches STARTED,
     * which AndroidX requires for registerForActivityResult.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleInputFormResult(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WaitlistJoinActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run first because viewModel is lateinit and is read by configureInputField,
        // fetchPermitInfo and the instructions lookup below.
        createViewModel()

        configureToolbar()
        configureInputField()
        addActionButtons()

        fetchPermitInfo()

        val instructions = viewModel.waitlistService.waitingListInstructions
        binding.joinWaitlistInfoText.text = instructions

        viewModel.waitlistReceipt.observe(this) {
            when (it) {
                is Success -> {
                    handleWaitlistReceipt(it.data)
                }

                is Error -> {
                    handleRequestError(it)
                }

                is Loading -> {
                    //no-op
                }
            }
            // Runs after every emission, Loading included, so the spinner shown in
            // onContinueClicked is hidden again.
            binding.joinWaitlistProgress.setGone()
        }

        viewModel.selectedProductVariant.observe(this) {
            binding.joinWaitlistProgress.setGone()
            when (it) {
                is Success -> {
                    // Cached for onContinueClicked, which reads its id; until a Success arrives,
                    // pressing Continue reports an error and closes the screen.
                    selectedProductVariant = it.data
                }

                is Error -> {
                    errorHandler.handleError(it.exception)
                }

                is Loading -> {
                    //no-op
                }
            }
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view: View, insets: WindowInsetsCompat ->
            handleEdgeToEdgeAllSides(view, insets)
        }
    }

    private fun createViewModel() {
        val facade = ProductVariantFacade(this)
        // The !! throws a NullPointerException during onCreate if no waitlist facade instance is
        // available.
        val waitlistFacade = WaitlistFacade.getInstanceOrNull(this)!!
        val viewModelFactory = JoinWaitlistViewModel.Factory(facade, waitlistFacade)
        viewModel = ViewModelProvider(this, viewModelFactory)[JoinWaitlistViewModel::class.java]
    }

    /**
     * When the dialog's callback runs, RESULT_OK is reported to the caller and the activity
     * closes.
     */
    private fun handleWaitlistReceipt(receipt: WaitlistReceipt) {
        DialogFactoryV2.createNeutralDialog(
            context = this,
            title = receipt.title,
            message = receipt.message,
        ) {
            setResult(Activity.RESULT_OK)
            finish()
        }.show()
    }

    private fun handleRequestError(e: Error) {
        // The callback closes the screen as cancelled once the error has been handled.
        errorHandler.handleError(e.exception) {
            finishWithCancel()
        }
    }

    private fun fetchPermitInfo() {
        // A missing extra yields null and takes the error branch; an extra of another type would
        // make the cast throw.
        permitPath = intent.extras?.get("KEY_PERMIT_PAGE_ELEMENT") as String?

        if (permitPath != null) {
            // The result arrives through the selectedProductVariant observer set up in onCreate.
            viewModel.fetchProductVariantDetailsByPath(permitPath!!)
        } else {
            errorHandler.handleError(IllegalStateException("Permit path cannot be null")) {
                finishWithCancel()
            }
        }
    }


    private fun configureToolbar() {
        binding.joinWaitlistToolbar.setToolbarTitle(getString(R.string.join_waitlist))
    }

    private fun configureInputField() {
        // Only the first form field is bound, even when several definitions exist; with none, the
        // input is hidden.
        if (viewModel.waitlistService.formFields.isEmpty()) {
            binding.joinWaitlistEmailInput.visibility = View.GONE
        } else {
            // Makes this activity the receiver of the field's clear-button events, which arrive in
            // onFieldValueChanged.
            binding.joinWaitlistEmailInput.clearButtonListener = this@JoinWaitlistActivity
            binding.joinWaitlistEmailInput.visibility = View.VISIBLE
            viewModel.waitlistService.formFields.firstOrNull()?.let { fieldDefinition ->
                binding.joinWaitlistEmailInput.fieldDefinition = fieldDefinition
                binding.joinWaitlistEmailInput.setOnClickListener {
                    openEnterTextActivity(fieldDefinition)
                }
                // Assumes the view was already made visible above; the click opens the text editor
                // for this definition.
                binding.joinWaitlistEmailInput.forceYellowHint()
            }
        }
    }

    private fun addActionButtons() {
        configureBackButton()
        configureContinueButton()
    }

    private fun configureContinueButton() {
        continueButton.setText(getString(R.string.action_button_text_continue))
        continueButton.setClickListener {
            onContinueClicked()
        }

        binding.actionContentContainer.addRoundedActionButton(continueButton)
    }

    private fun onContinueClicked() {
        // The form is collected before the variant check, so a missing variant discards the
        // entered value.
        val inputForm = collectInputFormData()
        if (selectedProductVariant != null) {
            val productVariantId = selectedProductVariant!!.id
            viewModel.addWaitListReservation(productVariantId, inputForm)
            // Hidden again by the waitlistReceipt observer when a result arrives.
            binding.joinWaitlistProgress.setVisible()
        } else {
            errorHandler.handleError(IllegalStateException("Selected product variant cannot be null")) {
                finishWithCancel()
            }
        }
    }

    private fun collectInputFormData(): InputForm {
        val inputFormBuilder = InputForm.InputFormBuilder()
        // fieldValue is filled by handleInputFormResult; with no bound definition, the form is
        // built with no fields.
        binding.joinWaitlistEmailInput.fieldDefinition?.let {
            inputFormBuilder.addField(it.fieldName, it.fieldValue)
        }

        return inputFormBuilder.build()
    }

    private fun configureBackButton() {
        backButton.setText(getString(R.string.back))
        backButton.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_btn_back
            )
        )

        backButton.setClickListener {
            // Uses the default back handling, which finishes without a result, so the caller
            // receives RESULT_CANCELED.
            onBackPressed()
        }

        binding.actionContentContainer.addOrUpdateFloatingAction(backButton)
    }

    private fun openEnterTextActivity(fieldDefinition: InputFieldDefinition) {
        val enterTextIntent = TextInputActivity.createLaunchIntent(
            this,
            fieldDefinition,
            fieldDefinition.fieldName
        )

        // The edited text comes back through handleInputFormResult by way of the launcher
        // registered at construction.
        activityResultLauncher.launch(enterTextIntent)
    }

    private fun handleInputFormResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val intentData = result.data
            // A cancelled result or an intent without this extra leaves the field unchanged.
            val extraTextContent: String? = intentData?.getStringExtra("EXTRA_TEXT_CONTENT")
            extraTextContent?.let {
                binding.joinWaitlistEmailInput.setText(extraTextContent)
                // Both are updated because the view shows setText, while collectInputFormData
                // reads fieldValue from the definition.
                binding.joinWaitlistEmailInput.fieldDefinition?.fieldValue = extraTextContent
            }
        }
    }

    /**
     * Called through the clear button registered in configureInputField; it only empties the
     * displayed text.
     */
    override fun onFieldValueChanged(view: View) {
        binding.joinWaitlistEmailInput.setText("")
    }

    private fun finishWithCancel() {
        // An empty Intent is passed as data, so the caller gets a non-null result intent.
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    companion object {
        /**
         * A null permitPath is stored as a null extra, which makes fetchPermitInfo take its error
         * branch and finish cancelled.
         */
        fun createLaunchIntent(context: Context, permitPath: String?): Intent {
            return Intent(context, JoinWaitlistActivity::class.java).apply {
                putExtra("KEY_PERMIT_PAGE_ELEMENT", permitPath)
            }
        }
    }
}
