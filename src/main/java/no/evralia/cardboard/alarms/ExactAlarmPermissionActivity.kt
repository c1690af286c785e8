/*
 * Shows a screen that asks the user to allow exact alarm scheduling, or confirms that it is
 * already allowed. The activity inflates its view binding, asks the view model which screen type
 * applies, and fills the same views with either warning or success content. It repeats this on
 * every resume, so coming back from the system settings page updates the screen. The view model is
 * created lazily from a launch intent extra, so callers should start the activity through
 * createLaunchIntent. Tapping the skip button closes the screen, informs the view model and logs
 * an analytics event.
 */
package no.evralia.cardboard.alarms

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import no.evralia.cardboard.alarms.ExactAlarmPermissionViewModel.ScreenType
import no.evralia.cardboard.databinding.ExactAlarmPermissionBinding
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.utils.HtmlHelper
import no.evralia.cardboard.utils.handleEdgeToEdgeAllSides
import no.evralia.parko.fredrikstad.R

class ExactAlarmPermissionActivity : AppCompatActivity() {

    private lateinit var binding: ExactAlarmPermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ExactAlarmPermissionBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // This first access to viewModel creates it lazily, and the intent extras it reads are
        // already available at this point.
        bindContent()

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            handleEdgeToEdgeAllSides(v, windowInsets)
        }
    }

    /**
     * onResume also runs right after onCreate, so a fresh start binds the content and logs the
     * show event twice.
     */
    override fun onResume() {
        super.onResume()
        bindContent() // rebind to reflect changes if system settings are changed
    }

    private fun bindContent() {
        // getScreenType also stores its result in the view model, and skipButtonClicked later
        // reads that stored value.
        val screenType = viewModel.getScreenType()
        if (screenType == ScreenType.GOOD_JOB) {
            bindContentGoodJob()
            FbAnalytics.logShowExactAlarmActivatedScreen(this)
        } else {
            // FIRST_REMINDER and BANNER_REMINDER share the warning content and differ only in the
            // skip button label.
            bindReminderSameContent(screenType)
            FbAnalytics.logShowExactAlarmInfoScreen(this)
        }

        // The listener is replaced on every bind and captures this bind's screenType, so after a
        // return with the permission granted the tap logs nothing.
        binding.skipButton.setOnClickListener {
            finish()
            // finish() only schedules the close, so these calls still run.
            viewModel.skipButtonClicked()
            logEventToAnalytics(screenType)
        }
    }

    /**
     * A true INITIAL_SCREEN extra gives FIRST_REMINDER. A false extra, a missing key or no extras
     * at all gives BANNER_REMINDER, because Bundle.getBoolean returns false for a missing key.
     */
    private val viewModel: ExactAlarmPermissionViewModel by viewModels {
        val screenType =
            intent.extras?.getBoolean(ExactAlarmPermissionViewModel.INITIAL_SCREEN)?.let { if (it) ScreenType.FIRST_REMINDER else ScreenType.BANNER_REMINDER }
                ?: ScreenType.BANNER_REMINDER

        ExactAlarmPermissionViewModel.Factory(this, screenType)
    }

    private fun bindReminderSameContent(screenType: ScreenType) {
        binding.notificationIllustration.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_exact_alarm_reminder_alert))
        binding.notificationIllustration.contentDescription =
            resources.getText(R.string.exact_alarm_permission_illustration_warning)

        binding.notificationTitle.text = resources.getText(R.string.exact_alarm_permission_reminder_title)

        binding.notificationContent.text = HtmlHelper.fromHtml(resources.getString(R.string.exact_alarm_permission_reminder_body))

        bindOpenSettingsButton()

        if (screenType == ScreenType.FIRST_REMINDER) {
            binding.skipButton.text = this.getString(R.string.exact_alarm_permission_skip_button)
        } else {
            binding.skipButton.text = this.getString(R.string.exact_alarm_permission_remove_message_button)
        }
    }

    private fun bindOpenSettingsButton() {
        binding.openSettingsButton.text = this.getString(R.string.exact_alarm_permission_open_settings_button)
        binding.openSettingsButton.setBackgroundDrawable(R.drawable.shape_button_brand)
        binding.openSettingsButton.setTextColor(ContextCompat.getColor(this, R.color.white))
        binding.openSettingsButton.setBorderColor(ContextCompat.getColor(this, R.color.brandColor))
        // The button is shown again here because bindContentGoodJob hides it, and a later resume
        // can switch back to the warning if the permission is revoked.
        binding.openSettingsButton.visibility = View.VISIBLE
        binding.openSettingsButton.setOnClickListener {
            FbAnalytics.logExactAlarmOpenSettingsPressed(this)
            nativeAndroidGoToSettings()
        }
    }

    private fun bindContentGoodJob() {
        binding.notificationIllustration.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_exact_alarm_reminder_success))
        binding.notificationIllustration.contentDescription =
            resources.getText(R.string.exact_alarm_permission_illustration_success)

        binding.notificationTitle.text = this.getString(R.string.exact_alarm_permission_success_title)

        binding.notificationContent.text = this.getString(R.string.exact_alarm_permission_success_body)

        // With the permission granted there is nothing left to open, so only the Close button
        // remains.
        binding.openSettingsButton.visibility = View.GONE

        binding.skipButton.text = this.getString(R.string.close)
    }

    private fun nativeAndroidGoToSettings() {
        val action = ACTION_REQUEST_SCHEDULE_EXACT_ALARM
        // The package: URI points the settings page at this app's own exact alarm entry.
        val uri = Uri.parse("package:$packageName")
        startActivity(Intent(action, uri))
    }

    private fun logEventToAnalytics(type: ScreenType) {
        when (type) {
            ScreenType.FIRST_REMINDER -> FbAnalytics.logExactAlarmSkipPressed(this)
            // GOOD_JOB falls to the else branch and logs no skip event.
            ScreenType.BANNER_REMINDER -> FbAnalytics.logExactAlarmRemoveMessagePressed(this)
            else -> Unit
        }
    }

    companion object {
        /**
         * Passing true gives the first reminder with the skip label, and passing false gives the
         * banner reminder with the remove-message label.
         */
        fun createLaunchIntent(context: Context, initialScreen: Boolean): Intent {
            val intent = Intent(context, ExactAlarmPermissionActivity::class.java)
            intent.putExtra(ExactAlarmPermissionViewModel.INITIAL_SCREEN, initialScreen)
            return intent
        }
    }
}
