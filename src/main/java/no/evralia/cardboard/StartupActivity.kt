/*
 * Decides where the app goes at launch. Users who are not logged in are sent to registration, the
 * introduction or login. Logged-in users first have their account details refreshed through
 * StartupModel, whose startupState this activity observes. On Complete, or on an error while still
 * logged in, it forwards to the screen named by the KEY_NEXT_ACTIVITY extra. Forwarding goes
 * through startNextActivity, which fades and finishes this activity, and other code relaunches it
 * through createLaunchIntent, optionally naming the next screen.
 */
package no.evralia.cardboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.WindowManager

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics

import no.evralia.cardboard.beacon.settings.ParkingAssistantSettingsActivity
import no.evralia.cardboard.databinding.StartupActivityBinding
import no.evralia.cardboard.intro.IntroductionActivity
import no.evralia.cardboard.login.LoginActivity
import no.evralia.cardboard.login.account.AccountPersistor
import no.evralia.cardboard.main.MainActivity
import no.evralia.cardboard.main.payment.PaymentListActivity
import no.evralia.cardboard.register.RegisterActivity
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.view.StartupModel
import no.evralia.cardboard.view.StartupModel.StartupState
import no.evralia.cardboard.view.StartupModel.StartupState.StartupError
import no.evralia.parko.fredrikstad.R

class StartupActivity : AppCompatActivity() {
    private val viewModel: StartupModel by viewModels()
    private lateinit var binding: StartupActivityBinding
    private lateinit var accountPersistor: AccountPersistor
    private val errorHandler = ErrorHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StartupActivityBinding.inflate(layoutInflater)
            .apply {
                viewModel = this@StartupActivity.viewModel
                lifecycleOwner = this@StartupActivity
            }
        setContentView(binding.root)
        accountPersistor = AccountPersistor(this)

        configureStatusBar()

        if (accountPersistor.isLoggedIn()) {
            updateAccount()
        } else {
            startNextActivity(
                when {
                    // Registration is checked before the introduction, so a user who should
                    // register goes to RegisterActivity even if the intro is also pending.
                    RegisterActivity.shouldRegister(this) -> RegisterActivity.createLaunchIntent(this)
                    IntroductionActivity.shouldShowIntro(this) -> IntroductionActivity.createLauncherIntent(this)
                    else -> LoginActivity.createLauncherIntent(this)
                }
            )
        }
    }

    private fun configureStatusBar() {
        binding.startUpAppbar.toolbar.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.brandBackgroundColor))
        // The statusBarColor assignment only takes effect when the translucent flag is cleared and
        // the window draws system bar backgrounds.
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(this@StartupActivity, R.color.brandBackgroundColor)
        }
    }

    private fun updateAccount() {
        // The observer is bound to this activity's lifecycle, so a state posted before the
        // activity starts is still delivered as the latest value once it becomes active.
        viewModel.startupState.observe(this) { state: StartupModel.StartupState -> handleStartupStateChange(state) }
        viewModel.updateAccountDetails()
    }

    private fun handleStartupStateChange(state: StartupState) {
        when (state)  {
            is StartupState.Loading -> Log.d(TAG, "Loading user data...")
            is StartupState.Complete -> startNextActivity(selectStartActivity())
            is StartupError -> handleException(state)
        }
    }

    private fun handleException(e: StartupError) {
        // If the persisted login still holds, the startup continues with the existing account
        // data; otherwise the error is shown.
        if (accountPersistor.isLoggedIn())
            logInDespiteAccountUpdateErrors()
        else
            showErrorMessage(e)
    }

    private fun logInDespiteAccountUpdateErrors() {
        FirebaseCrashlytics.getInstance().log("Account updating failed at startup. Trying to log in with existing data.")
        Log.w(TAG, "Account updating failed at startup. Trying to log in with existing data.")
        startNextActivity(selectStartActivity())
    }

    private fun showErrorMessage(e: StartupError) {
        // The first callback only closes the activity. The second closes it and launches a fresh
        // StartupActivity without a next-screen extra, which repeats the whole startup decision.
        errorHandler.handleError(e.exception, {
            finish()
        }) {
            finish()
            startActivity(createLaunchIntent(this))
        }
    }

    private fun startNextActivity(intent: Intent) {
        // The fade transition must be set right after startActivity, and finishing keeps Back from
        // returning to this screen.
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    /**
     * Matches exact strings, not class names. For example, createLaunchIntent(context,
     * "PaymentListActivity") leads to the payment list after the refresh completes or fails while
     * still logged in.
     */
    private fun selectStartActivity(): Intent {
        // Unknown or missing values fall back to MainActivity.
        return when (intent?.extras?.getString(KEY_NEXT_ACTIVITY)) {
            "PaymentListActivity" -> PaymentListActivity.createLaunchIntent(this)
            "ParkingAssistantSettingsActivity" -> ParkingAssistantSettingsActivity.createLaunchIntent(this)
            else -> MainActivity.createLaunchIntent(this)
        }
    }

    companion object {
        private const val TAG = "StartupActivity"
        private const val KEY_NEXT_ACTIVITY = "KEY_NEXT_ACTIVITY"

        @JvmStatic
        fun createLaunchIntent(context: Context): Intent {
            // Passing null adds no extra, so selectStartActivity falls back to MainActivity.
            return createLaunchIntent(context, null)
        }

        fun createLaunchIntent(context: Context, nextActivity: String?): Intent {
            return Intent(context, StartupActivity::class.java)
                .apply {
                    // CLEAR_TOP removes activities above an existing StartupActivity in the task,
                    // and NEW_TASK allows launching from a non-activity context.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    if (nextActivity != null) {
                        putExtra(KEY_NEXT_ACTIVITY, nextActivity)
                    }
                }
        }
    }
}
