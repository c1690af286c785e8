/*
 * A picker cell for one ten-minute step that stores its TimePickerValue and sets the horizontal
 * padding of its stick view from the value's minutes. Only the left and right padding change; top
 * and bottom keep whatever the layout gave them.
 */
package no.evralia.cardboard.main.parking.start

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import no.evralia.cardboard.databinding.HorizontalTimePickerTenMinViewBinding
import no.evralia.cardboard.main.parking.start.time.TimePickerValue
import no.evralia.cardboard.utils.DensityHelper

class TenMinutesView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attributeSet, defStyleAttr), StandardTimePickerView {

    private val binding = HorizontalTimePickerTenMinViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var timePickerValue: TimePickerValue? = null
    override fun getTimePickerValue(): TimePickerValue? = timePickerValue

    fun setTimePickerValue(timePickerValue: TimePickerValue) {
        this.timePickerValue = timePickerValue

        // 6 dp converted to pixels and truncated to an Int; at a density of 2.0 this is 12 px.
        val dp6 = DensityHelper.convertDpToPixel(6f, context).toInt()
        // Minute 10 loses its right padding and minute 50 its left one. Any other minutes value,
        // such as 20, 30 or 40, gets 6 dp on both sides.
        if (timePickerValue.minutes == 10) {
            binding.stickView.setPadding(0, binding.stickView.paddingTop, dp6, binding.stickView.paddingBottom)
        } else if (timePickerValue.minutes == 50) {
            binding.stickView.setPadding(dp6, binding.stickView.paddingTop, 0, binding.stickView.paddingBottom)
        } else {
            binding.stickView.setPadding(dp6, binding.stickView.paddingTop, dp6, binding.stickView.paddingBottom)
        }
    }

}
