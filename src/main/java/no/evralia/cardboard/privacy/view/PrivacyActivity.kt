/*
 * Screen that shows the privacy service's name and description and lets the user ask to delete
 * their account. The continue button opens a confirmation dialog, and its positive button calls
 * the view model's deleteMe. The observed request state then drives the dialog: Loading puts it
 * into its loading state, Confirmed swaps it for a success dialog, and Error dismisses it and
 * hands the exception to ErrorHandler. Closing the success dialog erases the local user database
 * and logs out. Both dialogs share one field and are told apart by their fragment tags.
 */
package no.evralia.cardboard.privacy.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.databinding.PrivacyActivityBinding
import no.evralia.cardboard.login.services.client.PrivacyService
import no.evralia.cardboard.login.services.client.store.PrivacyServiceStore
import no.evralia.cardboard.privacy.data.PrivacyFacade
import no.evralia.cardboard.utils.LogoutManager
import no.evralia.cardboard.utils.handleEdgeToEdgeAllSides
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.utils.messages.DialogFactoryV2
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton
import no.evralia.cardboard.view.dialogs.ParkoDialog
import no.evralia.parko.fredrikstad.R

class PrivacyActivity : AppCompatActivity(), ParkoDialog.OnDialogButtonClickListener {
    private lateinit var binding: PrivacyActivityBinding

    /**
     * Holds whichever dialog was shown last, first the confirmation and then the success dialog.
     * It stays null until continue is tapped, so the state handlers use safe calls.
     */
    private var confirmDialog: ParkoDialog? = null
    /**
     * Created on first access. ViewModelProvider returns an existing view model for this owner if
     * there is one, so the facade built here is used only when none exists yet.
     */
    private val viewModel: PrivacyViewModel by lazy {
        ViewModelProvider(
            owner = this,
            factory = PrivacyViewModel.Factory(
                PrivacyFacade(
                    privacyService = PrivacyServiceStore(this).get() as PrivacyService,
                    requestExecutor = RequestExecutorFactory.create(this)
                )
            )
        )[PrivacyViewModel::class.java]
    }

    private val errorHandler = ErrorHandler(this)
    private val backButton: ParkoFloatingActionButton by lazy { ParkoFloatingActionButton(this) }
    private val continueButton: ParkoRoundedActionButton by lazy { ParkoRoundedActionButton(this) }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = PrivacyActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs after the binding is inflated, because both steps write into it.
        addActionButtons()
        bindViews()
        viewModel.deleteRequestState.observe(this) { state ->
            when (state) {
                is PrivacyDeleteMeState.Loading -> {
                    // At this point confirmDialog is still the confirmation dialog, since Loading
                    // follows its positive click.
                    confirmDialog?.setLoading(true)
                }

                is PrivacyDeleteMeState.Confirmed -> {
                    showDeletionSuccessDialog(state.title, state.message)
                }

                is PrivacyDeleteMeState.Error -> {
                    confirmDialog?.dismiss()
                    errorHandler.handleError(state.exception)
                }
            }
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            v.handleEdgeToEdgeAllSides(insets)
        }
    }

    private fun bindViews() {
        with(binding) {
            // Title and body come from the privacyService exposed by the view model.
            privacyToolbar.setToolbarTitle(viewModel.privacyService.name)
            privacyInfoText.text = viewModel.privacyService.description
        }
    }

    private fun addActionButtons() {
        configureBackButton()
        configureContinueButton()
    }

    private fun configureBackButton() {
        backButton.setText(getString(R.string.back))
        backButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_back))
        backButton.setClickListener { onBackPressed() }
        binding.actionContentContainer.addOrUpdateFloatingAction(backButton)
    }

    private fun configureContinueButton() {
        continueButton.setText(getString(R.string.privacy_dialog_delete_me))
        continueButton.setClickListener { onContinueClicked() }
        binding.actionContentContainer.addRoundedActionButton(continueButton)
    }

    /**
     * Each tap builds a new dialog and overwrites confirmDialog. The tag given to show is what
     * onPositiveClick checks.
     */
    private fun onContinueClicked() {
        val title: String = getString(R.string.privacy_dialog_are_you_sure_title)
        val createReportFrequently: String =
            getString(R.string.privacy_dialog_are_you_sure_body)
        val btnPositive: String = getString(R.string.privacy_dialog_delete_me)
        val btnNegative: String = getString(R.string.cancel)

        confirmDialog = DialogFactoryV2.createParkoDialogWithChoice(
            title,
            createReportFrequently,
            btnPositive,
            btnNegative,
            R.drawable.ic_warning
        )
        // Clicks are routed back to this activity's three listener methods.
        confirmDialog?.buttonClickListeners = this
        confirmDialog?.show(supportFragmentManager, TAG_CONFIRMATION_DIALOG)
    }

    /**
     * Only the confirmation dialog's positive button is handled here. It starts deletion, and the
     * outcome arrives as states in the observer set up in onCreate.
     */
    override fun onPositiveClick(tag: String?) {
        when (tag) {
            TAG_CONFIRMATION_DIALOG -> {
                viewModel.deleteMe()
            }

            else -> {
                // Any other tag crashes with the unexpected tag in the message.
                throw IllegalStateException("Unexpected dialog tag [$tag]")
            }
        }
    }

    /**
     * Only the success dialog's close button is expected here. It wipes local user data and logs
     * out.
     */
    override fun onNeutralClick(tag: String?) {
        when (tag) {
            TAG_IN_PROGRESS_DIALOG -> {
                LogoutManager.eraseUserDatabaseAndLogOut(this)
            }

            else -> {
                throw IllegalStateException("Unexpected dialog tag [$tag]")
            }
        }
    }

    /**
     * Cancel dismisses the current dialog without checking the tag.
     */
    override fun onNegativeClick(tag: String?) {
        confirmDialog?.dismiss()
    }

    private fun showDeletionSuccessDialog(title: String, message: String) {
        // Dismisses the confirmation dialog, still in its loading state, before the field is
        // replaced.
        confirmDialog?.dismiss()

        val notifyPeopleLater: String = getString(R.string.close)
        // Created with cancelable = false, so pressing close, which leads to onNeutralClick, is
        // left as the way to end it.
        confirmDialog = DialogFactoryV2.createParkoDialogNeutral(
            title = title,
            body = message,
            neutralButtonText = notifyPeopleLater,
            drawableId = R.drawable.ic_success,
            cancelable = false
        )
        confirmDialog?.buttonClickListeners = this
        // This tag is the one onNeutralClick accepts.
        confirmDialog?.show(supportFragmentManager, TAG_IN_PROGRESS_DIALOG)
    }

    companion object {
        private const val TAG_CONFIRMATION_DIALOG = "TAG_CONFIRMATION_DIALOG"
        private const val TAG_IN_PROGRESS_DIALOG = "TAG_IN_PROGRESS_DIALOG"

        /**
         * Explicit intent with no extras, because the screen reads everything it needs from the
         * view model.
         */
        fun createLaunchIntent(context: Context): Intent {
            return Intent(context, PrivacyActivity::class.java)
        }
    }
}
