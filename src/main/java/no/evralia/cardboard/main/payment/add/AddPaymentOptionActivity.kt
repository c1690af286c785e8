/*
 * Hosts a web view where the user adds a payment option for the PaymentMethod passed in the launch
 * intent, and returns the outcome as an activity result. onCreate reads the method, builds the
 * toolbar and button, then hands the method to the view model, observes its states and asks it for
 * a redirect URI on a fresh start only. Web view client callbacks and view model states both go
 * through handleStateChange. That method loads the URI, toggles the progress dialog, or finishes
 * with RESULT_OK and the option's bundle or with RESULT_CANCELED.
 */
package no.evralia.cardboard.main.payment.add

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import no.evralia.cardboard.databinding.AddPaymentOptionActivityBinding
import no.evralia.cardboard.main.payment.PaymentMethod
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.main.payment.PaymentOptionBundleManager
import no.evralia.cardboard.main.payment.PaymentOptionCategory
import no.evralia.cardboard.utils.ConsoleWebChromeClient
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.utils.handleEdgeToEdgeAllSides
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.parko.fredrikstad.R

class AddPaymentOptionActivity : AppCompatActivity(), AddPaymentMethodCallback {
    private lateinit var binding: AddPaymentOptionActivityBinding

    private lateinit var errorHandler: ErrorHandler
    private lateinit var progressDialog: ProgressDialog

    /**
     * Null when the launch intent carries no method; onCreate then reports an error and cancels.
     */
    private var paymentMethod: PaymentMethod? = null

    private val viewModel: AddPaymentOptionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddPaymentOptionActivityBinding.inflate(layoutInflater)
        // Read before initGui because the toolbar title and the button choice depend on its
        // category.
        paymentMethod = intent.getSerializableExtra(EXTRA_PAYMENT_METHOD) as PaymentMethod?

        val root = binding.root
        setContentView(root)

        errorHandler = ErrorHandler(this)

        initGui()
        ViewCompat.setOnApplyWindowInsetsListener(root, ::handleEdgeToEdgeAllSides)

        // Observing, web view setup and the fetch run only when a method was supplied; otherwise
        // the activity cancels through the error handler's callback.
        paymentMethod?.let {
            viewModel.init(it)

            viewModel.addPaymentOptionState.observe(this) {
                handleStateChange(it)
            }

            configureWebView()

            // The fetch happens only on a fresh start; on recreation the page comes back through
            // onRestoreInstanceState instead.
            if (savedInstanceState == null) {
                viewModel.fetchPaymentRedirectUri()
            }

        } ?: run {
            errorHandler.handleError(Exception("Unable to parse Payment Method")) {
                finishWithCancel()
            }
        }
    }

    private fun initGui() {
        // Not cancellable, so the user cannot dismiss it during a load; only showProgress hides
        // it.
        progressDialog = ProgressDialog(this).apply {
            setCancelable(false)
            setMessage(this@AddPaymentOptionActivity.getString(R.string.please_wait))
        }
        configureToolbar()
        configureButton()
    }

    private fun configureToolbar() {
        // INVOICE gets its own title; every other category, and a null method, gets the generic
        // one.
        if (paymentMethod?.category == PaymentOptionCategory.INVOICE) {
            binding.toolbar.setToolbarTitle(getString(R.string.add_payment_method_invoice_title))
        } else {
            binding.toolbar.setToolbarTitle(getString(R.string.add_payment_option_title))
        }
    }

    private fun configureButton() {
        // INVOICE shows Cancel with a close icon, other categories Back; both call onBackPressed,
        // which cancels the flow.
        val button = if (paymentMethod?.category == PaymentOptionCategory.INVOICE) {
            ParkoFloatingActionButton(this).apply {
                text = getString(R.string.cancel)
                setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_btn_close))
            }
        } else {
            ParkoFloatingActionButton(this).apply {
                text = getString(R.string.back)
                setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_btn_back))
            }
        }
        button.setClickListener {
            onBackPressed()
        }
        binding.actionContentContainer
            .addOrUpdateFloatingAction(button)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        binding.webView.settings.apply {
            javaScriptEnabled = true
            allowUniversalAccessFromFileURLs = false
            domStorageEnabled = true
            databaseEnabled = true
        }
        binding.webView.apply {
            webChromeClient = ConsoleWebChromeClient()
            // The activity is passed as both context and callback, so the client reports redirect
            // URIs, page load events and errors through the AddPaymentMethodCallback methods
            // below.
            webViewClient = AddPaymentMethodWebViewClient(this@AddPaymentOptionActivity, this@AddPaymentOptionActivity)
            isVerticalScrollBarEnabled = true
            isHorizontalScrollBarEnabled = true
        }
    }

    /**
     * The view model completes the addition from this URI and later emits Success or Error to the
     * observer.
     */
    override fun onAddPaymentMethodOperationInitialized(uri: Uri) {
        viewModel.finalizeAddPayment(uri)
    }

    override fun onAddPaymentMethodWebPageLoadStarted() {
        handleStateChange(AddPaymentOptionState.Loading)
    }

    override fun onAddPaymentMethodWebPageLoadFinished() {
        handleStateChange(AddPaymentOptionState.WebPageLoaded)
    }

    override fun onAddPaymentMethodWebError(exception: Exception) {
        handleStateChange(AddPaymentOptionState.Error(exception))
    }

    /**
     * Loading shows the dialog, FetchedRedirectUri loads its url, WebPageLoaded and Error hide it,
     * and Success ends the activity.
     */
    private fun handleStateChange(state: AddPaymentOptionState) {
        when (state) {
            AddPaymentOptionState.Loading -> showProgress(true)
            is AddPaymentOptionState.FetchedRedirectUri -> binding.webView.loadUrl(state.url)
            is AddPaymentOptionState.Error -> {
                showProgress(false)
                errorHandler.handleError(state.exception) {
                    finishWithCancel()
                }
            }
            is AddPaymentOptionState.Success -> finishWithPaymentOption(state.paymentOption)
            AddPaymentOptionState.WebPageLoaded -> showProgress(false)
        }
    }

    private fun showProgress(show: Boolean) {
        // Skipped once finishing, so the dialog is not touched on a closing window.
        if (!isFinishing) {
            if (show) {
                progressDialog.show()
            } else {
                progressDialog.dismiss()
            }
        }
    }

    /**
     * Back always cancels the whole flow rather than going back in web history.
     */
    override fun onBackPressed() {
        finishWithCancel()
    }

    /**
     * PaymentOptionBundleManager packs the option into the result extras for the caller to read
     * back.
     */
    private fun finishWithPaymentOption(option: PaymentOption) {
        val result = Intent().apply {
            putExtras(PaymentOptionBundleManager.createBundle(option))
        }
        setResult(RESULT_OK, result)
        finish()
    }

    private fun finishWithCancel() {
        val result = Intent()
        setResult(RESULT_CANCELED, result)
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the web view's page history so a recreated activity resumes the same payment page.
        binding.webView.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        binding.webView.restoreState(savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes without calling setResult, so the caller sees RESULT_CANCELED.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val EXTRA_PAYMENT_METHOD = "EXTRA_PAYMENT_METHOD"

        /**
         * A null method yields an activity that reports an error and cancels.
         */
        @JvmStatic
        fun createLaunchIntent(context: Context, method: PaymentMethod?): Intent {
            return Intent(context, AddPaymentOptionActivity::class.java).apply {
                putExtra(EXTRA_PAYMENT_METHOD, method)
            }
        }
    }
}
