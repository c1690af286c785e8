/*
 * Picks one payment option for a caller and returns it as an activity result. The companion's
 * launch intent decides up front what to carry: a single ready option, a list of options with all
 * payment methods, or nothing. onCreate reads those extras and then finishes at once, opens the
 * selection screen, or moves to adding a new option through a method chooser sheet and an
 * agreement dialog. Child screen results come back through onActivityResult and are passed on as
 * they are, while a cancel or missing data ends with RESULT_CANCELED. childScreenOpen is saved
 * across recreation so a running child screen is not launched a second time.
 */
package no.evralia.cardboard.main.payment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.io.Serializable

import no.evralia.cardboard.R
import no.evralia.cardboard.comm.RequestExecutorFactory
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.login.services.client.store.ClientServicesStore
import no.evralia.cardboard.main.payment.add.AddPaymentOptionActivity
import no.evralia.cardboard.main.payment.comm.PaymentOptionsFacade
import no.evralia.cardboard.main.payment.select.SelectPaymentActivity
import no.evralia.cardboard.main.payment.store.PaymentMethodStore
import no.evralia.cardboard.main.payment.view.AddPaymentOptionBottomSheet
import no.evralia.cardboard.view.BottomSheetListDialogFragment

class PaymentOptionSelectionHelperActivity : AppCompatActivity(), BottomSheetListDialogFragment.DialogCallback<PaymentMethod> {
    /**
     * Only set when more than one method is offered, and dismissed in onStop.
     */
    private var addPaymentOptionBottomSheet: AddPaymentOptionBottomSheet? = null
    /**
     * Set just before a child screen starts, so the saved state can tell onCreate not to start
     * another one.
     */
    private var childScreenOpen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.blank_activity)
        // On recreation an open selection or add screen is still running and will deliver its
        // result; the sheet and the agreement dialog are not restored, so they are shown again.
        childScreenOpen = savedInstanceState?.getBoolean(CHILD_SCREEN_OPEN) == true
        if (childScreenOpen) return
        val selectedPaymentOption = extractSelectedPaymentOption(intent)
        val extraPaymentOptions = extractPaymentOptions(intent)
        val paymentMethods = extractPaymentMethods(intent)

        // Order matters: a preselected option wins, then no extras at all gives a null option with
        // RESULT_OK, then non-empty options open the selection screen, then methods are handled.
        // For example, 3 options plus 2 methods opens the selection screen, 0 options plus 2
        // methods opens the chooser sheet, and empty lists for both fall to the null result.
        when {
            selectedPaymentOption != null -> finishWithPaymentOption(selectedPaymentOption)
            paymentMethods == null && extraPaymentOptions == null -> finishWithPaymentOption(null)
            !extraPaymentOptions.isNullOrEmpty() -> launchSelectPaymentOptionActivity(extraPaymentOptions)
            !paymentMethods.isNullOrEmpty() -> handlePaymentMethods(paymentMethods)
            else -> finishWithPaymentOption(null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Both request codes carry the option the same way, so one bundle extraction serves
            // either child screen.
            resultCode == RESULT_OK && data != null -> {
                if (requestCode == SELECT_PAYMENT || requestCode == ADD_PAYMENT) {
                    val paymentOption = PaymentOptionBundleManager.extractPaymentOption(data.extras)
                    finishWithPaymentOption(paymentOption)
                }
            }
            else -> {
                // A cancelled or empty result from either child screen cancels the whole selection
                // instead of going back to an earlier step.
                onBackPressed()
            }
        }
    }

    override fun onBackPressed() {
        finishWithCancel()
    }

    override fun onStop() {
        super.onStop()
        // Dismissed with state loss allowed, since the instance state may already be saved by the
        // time onStop runs.
        addPaymentOptionBottomSheet?.dismissAllowingStateLoss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(CHILD_SCREEN_OPEN, childScreenOpen)
    }

    private fun finishWithCancel() {
        // An empty Intent is still set, so the caller gets a non-null data intent on cancel.
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    /**
     * An extra of another type fails this cast with a ClassCastException.
     */
    private fun extractSelectedPaymentOption(intent: Intent): PaymentOption? = intent.getSerializableExtra(SELECTED_PAYMENT_PARAM) as PaymentOption?

    @Suppress("UNCHECKED_CAST")
    private fun extractPaymentOptions(intent: Intent): List<PaymentOption>? = intent.getSerializableExtra(EXTRA_PAYMENT_OPTIONS) as List<PaymentOption>?

    @Suppress("UNCHECKED_CAST")
    private fun extractPaymentMethods(intent: Intent): List<PaymentMethod>? = intent.getSerializableExtra(PAYMENT_METHOD_PARAM) as List<PaymentMethod>?

    private fun finishWithPaymentOption(selectedPaymentOption: PaymentOption?) {
        // RESULT_OK is also used for a null option, so callers have to check the bundle, not only
        // the result code.
        setResult(Activity.RESULT_OK, createResultIntent(selectedPaymentOption))
        finish()
    }

    private fun createResultIntent(selectedPaymentOption: PaymentOption?): Intent {
        // onActivityResult reads child results back through the same bundle manager, so parent and
        // child use one extras layout.
        val bundle = PaymentOptionBundleManager.createBundle(selectedPaymentOption)
        val resultIntent = Intent()
        resultIntent.putExtras(bundle)
        return resultIntent
    }

    private fun launchSelectPaymentOptionActivity(paymentOptions: List<PaymentOption>) {
        // Set before the launch so that a save during the child screen records it.
        childScreenOpen = true
        startActivityForResult(SelectPaymentActivity.createLaunchIntent(this, paymentOptions), SELECT_PAYMENT)
        FbAnalytics.logShowSelectPayment(this@PaymentOptionSelectionHelperActivity)
    }

    private fun handlePaymentMethods(paymentMethods: List<PaymentMethod>) {
        // A single method skips the chooser sheet and goes straight to the agreement check.
        if (paymentMethods.size == 1) {
            val selectedPaymentMethod = paymentMethods.first()
            launchAddPaymentOptionAndMaybeShowAgreementDialog(selectedPaymentMethod)
        } else {
            launchPaymentMethodSelectDialog(paymentMethods)
        }
    }

    private fun launchPaymentMethodSelectDialog(paymentMethods: List<PaymentMethod>) {
        // The activity itself receives the sheet's close and item callbacks.
        addPaymentOptionBottomSheet = AddPaymentOptionBottomSheet.newInstance(paymentMethods, emptyList(), this)
        addPaymentOptionBottomSheet?.show(supportFragmentManager, AddPaymentOptionBottomSheet::class.java.simpleName)
    }

    private fun launchAddPaymentOptionAndMaybeShowAgreementDialog(paymentMethod: PaymentMethod) {
        // The first listener records acceptance before opening the add screen; the second cancels
        // the whole flow.
        if (PaymentListActivity.shouldShowAgreement(this, paymentMethod)) {
            PaymentListActivity.showAgreementDialog(this, paymentMethod,
                    DialogInterface.OnClickListener { _, _ ->
                        PaymentListActivity.setAgreementAccepted(paymentMethod, this)
                        launchAddPaymentOption(paymentMethod)
                    },
                    DialogInterface.OnClickListener { _, _ -> finishWithCancel() })
        } else {
            launchAddPaymentOption(paymentMethod)
        }
    }

    private fun launchAddPaymentOption(paymentMethod: PaymentMethod) {
        childScreenOpen = true
        startActivityForResult(AddPaymentOptionActivity.createLaunchIntent(this, paymentMethod), ADD_PAYMENT)
    }

    /**
     * Closing the sheet without a pick cancels the selection.
     */
    override fun onBottomDialogClose() {
        onBackPressed()
    }

    override fun onBottomDialogItemClicked(item: PaymentMethod) {
        launchAddPaymentOptionAndMaybeShowAgreementDialog(item)
    }

    companion object {
        /**
         * Distinct codes that tell the results of the two child screens apart.
         */
        private const val SELECT_PAYMENT = 767
        private const val ADD_PAYMENT = 989
        private const val SELECTED_PAYMENT_PARAM = "selectedPaymentOption"
        private const val EXTRA_PAYMENT_OPTIONS = "extraPaymentOptions"
        private const val PAYMENT_METHOD_PARAM = "paymentMethod"
        private const val CHILD_SCREEN_OPEN = "childScreenOpen"

        @JvmStatic
        fun createLaunchIntent(context: Context, allowAutomaticDefaultPaymentSelection: Boolean): Intent {
            // Options are fetched synchronously here, and only when automatic selection is allowed
            // and a pay service is configured. Otherwise every extra is null, and the activity
            // finishes at once with a null option.
            return if (allowAutomaticDefaultPaymentSelection && ClientServicesStore(context).getPayService() != null) {
                val paymentOptions = PaymentOptionSelectionFacade(PaymentOptionsFacade(RequestExecutorFactory.create(context))).getPaymentOptions()
                // Exactly one option becomes the preselected extra, so onCreate returns it without
                // showing any screen. With zero or several options, the options and all payment
                // methods are passed on.
                if (paymentOptions.size == 1) {
                    internalCreateLaunchIntent(context, paymentOptions[0], null, null)
                } else {
                    val allPaymentMethods = PaymentMethodStore().getPaymentMethods()
                    internalCreateLaunchIntent(context, null, paymentOptions, allPaymentMethods)
                }
            } else {
                internalCreateLaunchIntent(context, null, null, null)
            }
        }

        private fun internalCreateLaunchIntent(context: Context,
                                               selectedPaymentOption: PaymentOption?,
                                               paymentOptions: List<PaymentOption>?,
                                               paymentMethods: List<PaymentMethod>?): Intent = Intent(context, PaymentOptionSelectionHelperActivity::class.java).apply {
            putExtra(SELECTED_PAYMENT_PARAM, selectedPaymentOption)
            // The casts store the lists as Serializable extras, so the list instances themselves
            // have to be serializable.
            putExtra(EXTRA_PAYMENT_OPTIONS, paymentOptions as Serializable?)
            putExtra(PAYMENT_METHOD_PARAM, paymentMethods as Serializable?)
        }
    }
}
