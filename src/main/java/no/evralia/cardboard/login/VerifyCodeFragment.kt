/*
 * Screen where the user types the login code they received for the phone number passed in through
 * navigation arguments. Typing a non-blank code enables the submit button. Submitting, by button
 * or by the keyboard send action, hides the keyboard, logs an analytics event and asks the shared
 * LoginViewModel to verify the number and code. The observed loginState then drives the button
 * spinner, error display or success. Success launches StartupActivity and closes this activity.
 * The resend button navigates back to the request screen with the same number.
 */
package no.evralia.cardboard.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import no.evralia.cardboard.StartupActivity
import no.evralia.cardboard.databinding.VerifyCodeBinding
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.login.comm.LoginFacade
import no.evralia.cardboard.login.services.client.store.AcceptTermsStore
import no.evralia.cardboard.utils.SoftKeyboardManager
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.parko.fredrikstad.R

class VerifyCodeFragment : Fragment() {
    /**
     * Lazy, so requireContext runs only once the fragment is attached; the provider scopes the
     * view model to this fragment.
     */
    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(
            this,
            LoginViewModel.Factory(
                LoginFacade(requireContext()),
                AcceptTermsStore.getInstance(requireContext())
            )
        ).get(LoginViewModel::class.java)
    }
    /**
     * Set in onCreateView; any use before then throws.
     */
    private lateinit var binding: VerifyCodeBinding
    /**
     * phoneNumber from here is used both for verification and for the resend navigation.
     */
    private val args: VerifyCodeFragmentArgs by navArgs()
    private lateinit var errorHandler: ErrorHandler

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VerifyCodeBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.loginAppNameLabelView.text = String.format(getString(R.string.login_app_name_label), getString(R.string.app_name))
        // Must exist before loginState is observed, since error states are routed to it.
        errorHandler = ErrorHandler(view.context)

        configureCodeInput()
        configureButtons()
        // Runs after configureCodeInput so the focus listener is already attached and shows the
        // soft keyboard.
        binding.loginVerifyCodeInputLayout.requestFocus()

        viewModel.loginState.observe(viewLifecycleOwner) { state ->
            handleLoginState(state)
        }
    }

    private fun handleLoginState(state: LoginState) {
        // Clearing progress first means every state other than Loading leaves the spinner off,
        // including states not handled below.
        hideProgress()
        if (state is LoginState.Loading) {
            showProgress()
        } else if (state is LoginState.Error) {
            errorHandler.handleError(state.exception)
        } else if (state is LoginState.VerifyCodeRequestSuccess) {
            onVerificationCodeValidated()
        }
    }

    private fun configureCodeInput() {
        binding.loginVerifyCodeInputLayout.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                SoftKeyboardManager.showSOftKeyboard(requireActivity(), v)
            }
        }
        binding.loginVerifyCodeInputLayout.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Keeps the button in step with the text, for example "  " disables it and "1234"
                // enables it.
                binding.loginSubmitCode.isEnabled = isValidCode(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Routes the keyboard send action through the same path as the button.
        LoginUtils.setOnKeyboardSendListener(binding.loginVerifyCodeInputLayout) {
            onSubmitClicked()
        }
    }

    private fun configureButtons() {
        // Sets the starting state, because the TextWatcher fires only on later changes.
        binding.loginSubmitCode.isEnabled = isValidCode(binding.loginVerifyCodeInputLayout.text.toString())
        binding.loginSubmitCode.setBackgroundDrawable(R.drawable.bg_login_button)
        binding.loginSubmitCode.setOnClickListener { onSubmitClicked() }
        binding.loginSubmitCode.setProgressColor(requireContext(), R.color.white)
        binding.loginSubmitCode.setWiderPadding()

        binding.loginResendCode.setBackgroundDrawable(R.drawable.bg_white_ripple_corner_cardius)
        binding.loginResendCode.setOnClickListener { requestNewCode() }
        binding.loginResendCode.setWiderPadding()
    }

    private fun onSubmitClicked() {
        val code = binding.loginVerifyCodeInputLayout.text.toString()
        // Checked again because the keyboard send path does not go through the button's enabled
        // state.
        if (isValidCode(code)) {
            SoftKeyboardManager.hideSoftKeyboard(requireActivity())
            FbAnalytics.logLoginRequestVerifyLoginCode(requireContext())
            viewModel.verifyCode(args.phoneNumber, code)
        }
    }

    private fun isValidCode(code: String): Boolean {
        // Only emptiness and whitespace are rejected here; length and content are left to
        // verifyCode.
        return code.isNotBlank()
    }

    private fun showProgress() {
        binding.loginSubmitCode.showProgress(true)
    }

    private fun hideProgress() {
        binding.loginSubmitCode.showProgress(false)
    }

    private fun requestNewCode() {
        // Passes the same number back to the request screen.
        findNavController().navigate(
            VerifyCodeFragmentDirections.actionVerifyCodeFragmentToRequestCodeFragment(
                args.phoneNumber
            )
        )
    }

    private fun onVerificationCodeValidated() {
        FbAnalytics.logLoginSuccessVerifyLoginCode(requireContext())
        startActivity(StartupActivity.createLaunchIntent(requireContext()))
        // Finishing removes the login screens, so Back does not return to them after startup.
        requireActivity().finish()
    }
}
