/*
 * A horizontal time picker cell that displays the hour count of the TimePickerValue it is bound to
 * and returns that value on request. Unlike the other picker cells, it does not implement
 * StandardTimePickerView.
 */
package no.evralia.cardboard.main.parking.start

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import no.evralia.cardboard.databinding.HorizontalTimePickerHourViewBinding
import no.evralia.cardboard.main.parking.start.time.TimePickerValue

class WholeHourView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attributeSet, defStyleAttr) {

    private val binding = HorizontalTimePickerHourViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var position: Int = 0
    private var timePickerValue: TimePickerValue? = null

    fun setTimePickerValue(position: Int, timePickerValue: TimePickerValue) {
        this.position = position
        this.timePickerValue = timePickerValue

        // String concatenation turns the hours into text, so hours 3 shows "3".
        binding.timePickerNumberView.text = "" + timePickerValue.hours
    }

    /**
     * Returns null until setTimePickerValue has been called.
     */
    fun getTimePickerValue(): TimePickerValue? {
        return this.timePickerValue
    }
}
