/*
 * A two-option choice between a running parking time and a set parking time, each with a
 * container, title, radio button, clock icon, info view and price view. The configure methods
 * rearrange these views for the duration setting. The two single-mode variants hide the other
 * option and swap the radio button for a clock icon, while the user-selectable variants show both
 * options and bold the chosen title. pickerMode is set only by the first three configure methods
 * and gates taps. Error marks are drawn on both titles through a TextViewErrorWatcher, and picking
 * an option clears them.
 */
package no.evralia.cardboard.main.parking.start

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton

import no.evralia.cardboard.databinding.StartParkingTimePickerRadioButtonsBinding
import no.evralia.cardboard.login.services.client.SettingsService
import no.evralia.cardboard.utils.error.TextViewErrorWatcher

class TimePickerRadioButtons @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * Public, so callers can reach the child views directly.
     */
    val binding = StartParkingTimePickerRadioButtonsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Created on first use, which is configureErrorWatcher in init.
     */
    private val errorWatcher by lazy {
        TextViewErrorWatcher(context)
    }

    init {
        // The error watcher starts observing both titles.
        configureErrorWatcher()

        // Tapping anywhere in a container checks that option's button.
        binding.runningParkingTimeContainer.setOnClickListener { onRadioButtonChecked(binding.runningParkingTimeBtn) }
        binding.setParkingTimeContainer.setOnClickListener { onRadioButtonChecked(binding.setParkingTimeBtn) }
    }

    /**
     * Declared after init, so this null initializer runs after the init block; any assignment to
     * it inside init would be overwritten.
     */
    private var pickerMode: SettingsService.START_PARKING_DURATION? = null

    private fun configureErrorWatcher() {
        errorWatcher.watch(binding.runningParkingTimeTitle)
        errorWatcher.watch(binding.setParkingTimeTitle)
    }

    /**
     * Ignores taps in either single mode, since only one option is on screen there. While
     * pickerMode is still null or USER_SELECTABLE, a tap clears both error marks and then checks
     * the button. This method never unchecks the other button.
     */
    private fun onRadioButtonChecked(button: RadioButton) {
        if (pickerMode == SettingsService.START_PARKING_DURATION.CONTINUOUS_ONLY ||
                pickerMode == SettingsService.START_PARKING_DURATION.PRE_DEFINED_ONLY) {
            return
        }
        clearErrorState()
        button.isChecked = true
    }

    /**
     * Hides the whole set-time option and shows a clock icon in place of the running-time radio
     * button.
     */
    fun configureContinuousOnly() {
        pickerMode = SettingsService.START_PARKING_DURATION.CONTINUOUS_ONLY
        binding.setParkingTimeContainer.visibility = View.GONE
        binding.runningParkingTimeBtn.visibility = View.GONE
        binding.runningParkingTimeClockIcon.visibility = View.VISIBLE
        binding.runningParkingTimeTitle.setTypeface(null, Typeface.BOLD)
    }

    fun configurePreDefinedOnly() {
        pickerMode = SettingsService.START_PARKING_DURATION.PRE_DEFINED_ONLY
        binding.runningParkingTimeContainer.visibility = View.GONE
        binding.setParkingTimeBtn.visibility = View.GONE
        binding.setParkingTimeClockIcon.visibility = View.VISIBLE
        binding.setParkingTimeTitle.setTypeface(null, Typeface.BOLD)
        // INVISIBLE rather than GONE, so the price view still takes up its space.
        binding.setParkingTimePriceView.visibility = View.INVISIBLE
    }

    /**
     * Shows both options with plain titles and no info views; it changes only visibility and
     * typeface, not which button is checked.
     */
    fun configureUserSelectableNonSelected() {
        pickerMode = SettingsService.START_PARKING_DURATION.USER_SELECTABLE

        binding.runningParkingTimeTitle.setTypeface(null, Typeface.NORMAL)
        binding.runningParkingTimeContainer.visibility = View.VISIBLE
        binding.runningParkingTimeBtn.visibility = View.VISIBLE
        binding.runningParkingTimeClockIcon.visibility = View.GONE
        binding.runningParkingTimeInfo.visibility = View.GONE

        binding.setParkingTimeTitle.setTypeface(null, Typeface.NORMAL)
        binding.setParkingTimeContainer.visibility = View.VISIBLE
        binding.setParkingTimeBtn.visibility = View.VISIBLE
        binding.setParkingTimeClockIcon.visibility = View.GONE
        binding.setParkingTimeInfo.visibility = View.GONE
        binding.setParkingTimePriceView.visibility = View.INVISIBLE
    }

    /**
     * Leaves pickerMode as the last configure call set it, and does not touch
     * runningParkingTimeInfo, which keeps its current visibility.
     */
    fun configureUserSelectedContinuous() {
        binding.runningParkingTimeTitle.setTypeface(null, Typeface.BOLD)
        binding.runningParkingTimeContainer.visibility = View.VISIBLE
        binding.runningParkingTimeBtn.visibility = View.VISIBLE
        binding.runningParkingTimeClockIcon.visibility = View.GONE

        binding.setParkingTimeTitle.setTypeface(null, Typeface.NORMAL)
        binding.setParkingTimeContainer.visibility = View.VISIBLE
        binding.setParkingTimeBtn.visibility = View.VISIBLE
        binding.setParkingTimeClockIcon.visibility = View.GONE
        binding.setParkingTimeInfo.visibility = View.GONE
        binding.setParkingTimePriceView.visibility = View.INVISIBLE
    }

    /**
     * Bolds only the set-time title; like the continuous variant it leaves pickerMode unchanged.
     */
    fun configureUserSelectedPreDefined() {
        binding.runningParkingTimeTitle.setTypeface(null, Typeface.NORMAL)
        binding.runningParkingTimeContainer.visibility = View.VISIBLE
        binding.runningParkingTimeBtn.visibility = View.VISIBLE
        binding.runningParkingTimeClockIcon.visibility = View.GONE
        binding.runningParkingTimeInfo.visibility = View.GONE

        binding.setParkingTimeTitle.setTypeface(null, Typeface.BOLD)
        binding.setParkingTimeContainer.visibility = View.VISIBLE
        binding.setParkingTimeBtn.visibility = View.VISIBLE
        binding.setParkingTimeClockIcon.visibility = View.GONE
        binding.setParkingTimeInfo.visibility = View.GONE
        binding.setParkingTimePriceView.visibility = View.INVISIBLE
    }

    fun setRadioButtonsError() {
        // Both titles are marked with a null message.
        errorWatcher.setError(binding.runningParkingTimeTitle, null)
        errorWatcher.setError(binding.setParkingTimeTitle, null)
    }

    fun clearErrorState() {
        errorWatcher.clearError(binding.runningParkingTimeTitle)
        errorWatcher.clearError(binding.setParkingTimeTitle)
    }

    fun radioButtonSetTimeIsChecked(): Boolean {
        // Reads the button state directly; both checks can be false, for example on a fresh view
        // where no option has been tapped.
        return binding.setParkingTimeBtn.isChecked
    }

    fun radioButtonContinuousIsChecked(): Boolean {
        return binding.runningParkingTimeBtn.isChecked
    }
}
