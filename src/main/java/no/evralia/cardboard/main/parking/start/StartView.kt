/*
 * A picker cell for the first slot of the horizontal time picker that shows either a
 * continuous-parking label or the hour count. It keeps the TimePickerValue it was last given so
 * the picker can read it back through StandardTimePickerView.
 */
package no.evralia.cardboard.main.parking.start

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import no.evralia.cardboard.databinding.StandardHorizontalTimePickerFirstHourViewBinding
import no.evralia.cardboard.main.parking.start.time.TimePickerValue
import no.evralia.parko.fredrikstad.R

class StartView (context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attributeSet, defStyleAttr), StandardTimePickerView {
    private var timePickerValue: TimePickerValue? = null
    override fun getTimePickerValue(): TimePickerValue? = timePickerValue
    private val binding = StandardHorizontalTimePickerFirstHourViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setTimePickerValue(timePickerValue: TimePickerValue, continuousMode: Boolean) {
        // The value is stored even in continuous mode, where its hours are not shown.
        this.timePickerValue = timePickerValue

        binding.timePickerNumberView.text = if (continuousMode) context.getString(R.string.start_parking_time_picker_continuous)
                                            else {
                                                // For example, a value with hours 2 gives the text
                                                // "2 time".
                                                String.format("%s time", timePickerValue.hours)
                                            }

    }
}
