/*
 * Runs the phone-number step of login: the user types a number, may need to accept terms, then
 * submits to request a verification code. A submit launches a coroutine that hides the keyboard,
 * runs a captcha challenge if the view model supplies one, and asks the view model for a code only
 * when the number is non-blank and terms are accepted. Results come back through the view model's
 * loginState: Loading shows the button spinner, Error goes to ErrorHandler, and CodeRequestSuccess
 * navigates to the verify-code screen. submitJob and handledCodeRequest carry state between these
 * paths to block double submits and repeated navigation.
 */
package no.evralia.cardboard.login

import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import no.evralia.cardboard.BuildConfig
import no.evralia.cardboard.databinding.RequestCodeBinding
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.login.comm.LoginFacade
import no.evralia.cardboard.login.services.client.store.AcceptTermsStore
import no.evralia.cardboard.terms.UnregisteredTermsActivity
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.utils.extensions.tryHideSoftKeyboard
import no.evralia.cardboard.utils.setVisible
import no.evralia.parko.fredrikstad.R

class RequestCodeFragment : Fragment() {
    /**
     * Lazy because requireContext only works once the fragment is attached; first use is in
     * onViewCreated. The provider is scoped to this fragment, so an existing view model is reused
     * and the factory only matters on first creation.
     */
    private val viewModel: LoginViewModel by lazy {
        val facade = LoginFacade(requireContext())
        val termsStore = AcceptTermsStore.getInstance(requireContext())
        ViewModelProvider(this, LoginViewModel.Factory(facade, termsStore)).get(LoginViewModel::class.java)
    }

    /**
     * Null when the fragment has no arguments, in which case nothing is prefilled.
     */
    private val args: RequestCodeFragmentArgs? by lazy {
        arguments?.let {
            RequestCodeFragmentArgs.fromBundle(it)
        }
    }
    /**
     * The running submit coroutine; checked by onSubmitClicked and cancelled in onPause.
     */
    private var submitJob: Job? = null
    /**
     * Compared by identity so a CodeRequestSuccess that LiveData re-delivers to a new observer
     * does not navigate a second time.
     */
    private var handledCodeRequest: LoginState? = null
    private lateinit var errorHandler: ErrorHandler

    private lateinit var binding: RequestCodeBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RequestCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.loginAppNameLabel.text = String.format(
            getString(R.string.login_app_name_label),
            getString(R.string.app_name)
        )
        errorHandler = ErrorHandler(view.context)
        setPhoneNumberFromArguments()

        configureAgreementLayouts()
        configurePhoneNumberInput()
        configureButton()
        binding.loginPhoneNumber.requestFocus()

        // Tied to the view lifecycle, so a recreated view gets the latest state again, which is
        // why handledCodeRequest exists.
        viewModel.loginState.observe(viewLifecycleOwner) { onStateChanged(it) }
    }

    override fun onPause() {
        super.onPause()
        // Cancelling skips any submit steps not yet reached; the user has to submit again.
        submitJob?.cancel()
    }

    private fun configurePhoneNumberInput() {
        binding.loginPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Non-blank text is enough, so "  " keeps the button disabled while "abc" enables
                // it.
                binding.loginPhoneNumberSubmitButton.isEnabled = isValidPhoneNumber(s.toString())
            }
        })
        // The keyboard send action takes the same path as a tap, including the double-submit
        // guard.
        LoginUtils.setOnKeyboardSendListener(binding.loginPhoneNumber) {
            onSubmitClicked()
        }
    }

    private fun onStateChanged(state: LoginState) {
        // Cleared first so that only Loading leaves the spinner on.
        hideProgress()
        when (state) {
            is LoginState.Loading -> showProgress()
            is LoginState.CodeRequestSuccess -> if (state !== handledCodeRequest) {
                handledCodeRequest = state
                onVerificationCodeReceived(state.phoneNumber)
            }
            is LoginState.Error -> errorHandler.handleError(state.exception)
            is LoginState.VerifyCodeRequestSuccess -> Unit
        }
    }

    private fun setPhoneNumberFromArguments() {
        // Prefill the phone number field when a phone number is passed as an argument.
        args?.let { safeArgs ->
            safeArgs.phoneNumber?.let {
                binding.loginPhoneNumber.setText(it)
            }
        }
    }

    private fun configureAgreementLayouts() {
        if (viewModel.needToAcceptTermsBeforeLogin()) {
            binding.loginTerms.paintFlags = binding.loginTerms.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.loginTerms.setOnClickListener {
                startUnregisteredTermsActivity()
            }
            // Starts from the view model's current acceptance, and each toggle is written straight
            // back.
            binding.loginTermsCheckBox.isChecked = viewModel.termsAreAccepted()
            binding.loginTermsCheckBox.setOnCheckedChangeListener { _, b ->
                viewModel.setTermsAccepted(b)
            }
        }
        binding.loginTermsContainer.setVisible(viewModel.needToAcceptTermsBeforeLogin())
    }

    private fun startUnregisteredTermsActivity() {
        startActivity(UnregisteredTermsActivity.createLaunchIntent(requireContext(), BuildConfig.TERMS_AND_CONDITIONS_LINK))
    }

    private fun configureButton() {
        binding.loginPhoneNumberSubmitButton.apply {
            isEnabled = isValidPhoneNumber(binding.loginPhoneNumber.text.toString())
            setBackgroundDrawable(R.drawable.bg_login_button)
            setText(getString(R.string.login_phone_number_submit_text))
            setOnClickListener {
                onSubmitClicked()
            }
            this.setWiderPadding()
            this.setProgressColor(requireActivity(), R.color.white)
        }
    }

    private fun onSubmitClicked() {
        if (submitJob?.isActive == true) {
            // Prevent double click request for challenge
            return
        }
        submitJob = lifecycleScope.launch {
            this@RequestCodeFragment.tryHideSoftKeyboard()

            // Stays null when the view model offers no challenge; otherwise it holds what the
            // captcha view returns.
            val captchaToken = viewModel.requestUserChallenge()?.let {
                FbAnalytics.logCaptchaInit(requireContext())
                binding.captchaView.performChallenge(it)
            }

            val phoneNumber = binding.loginPhoneNumber.text.toString()
            // Checked again because the keyboard send path ignores whether the button is enabled.
            val isValidNumber = isValidPhoneNumber(phoneNumber)
            if (isValidNumber) {
                if (viewModel.termsAreAccepted()) {
                    FbAnalytics.logLoginRequestLoginCode(requireContext())
                    viewModel.requestValidationCode(phoneNumber, captchaToken)
                } else {
                    // No request is made here, so the spinner is cleared and the user gets a short
                    // toast instead.
                    hideProgress()
                    Toast.makeText(requireActivity(), getString(R.string.terms_error_message), Toast.LENGTH_SHORT).show()
                }
            } else {
                hideProgress()
            }
        }
    }

    private fun isValidPhoneNumber(phoneNumber: String?) = !phoneNumber.isNullOrBlank()

    private fun showProgress() {
        binding.loginPhoneNumberSubmitButton.showProgress(true)
    }

    private fun hideProgress() {
        binding.loginPhoneNumberSubmitButton.showProgress(false)
    }

    private fun onVerificationCodeReceived(phoneNumber: String) {
        FbAnalytics.logLoginSuccessLoginCode(requireContext())
        // Uses the number from the success state, not the current field text.
        val action = RequestCodeFragmentDirections.actionRequestCodeFragmentToVerifyCodeFragment(phoneNumber)
        findNavController().navigate(action)
    }
}
