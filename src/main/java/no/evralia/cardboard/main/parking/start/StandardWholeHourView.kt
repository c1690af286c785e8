/*
 * An item view for a whole-hour mark. It shows the hour count with a singular or plural string
 * resource and keeps the value so that the picker can read the selection back from the view
 * through getTimePickerValue.
 */
package no.evralia.cardboard.main.parking.start

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import no.evralia.cardboard.databinding.StandardHorizontalTimePickerHourViewBinding
import no.evralia.cardboard.main.parking.start.time.TimePickerValue
import no.evralia.parko.fredrikstad.R

class StandardWholeHourView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), StandardTimePickerView
{
	private val binding: StandardHorizontalTimePickerHourViewBinding
	private var timePickerValue: TimePickerValue? = null

	init
	{
		val layoutInflater = LayoutInflater.from(context)
		binding = StandardHorizontalTimePickerHourViewBinding.inflate(layoutInflater, this, true)
	}

	fun setTimePickerValue(timePickerValue: TimePickerValue)
	{
		this.timePickerValue = timePickerValue
		// Only counts above 1 use the plural resource. For example, 2 shows the "hours" string,
		// while 1 and 0 both use the "hour" string.
		if(timePickerValue.hours > 1)
		{
			binding.timePickerNumberView.text = context.getString(R.string.horizontal_parking_time_picker_hours, timePickerValue.hours)
		}
		else
		{
			binding.timePickerNumberView.text = context.getString(R.string.horizontal_parking_time_picker_hour, timePickerValue.hours)
		}
	}

	// Returns null until setTimePickerValue has been called.
	override fun getTimePickerValue(): TimePickerValue?
	{
		return timePickerValue
	}
}
