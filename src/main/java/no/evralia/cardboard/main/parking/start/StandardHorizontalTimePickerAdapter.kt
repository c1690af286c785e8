/*
 * Turns a list of TimePickerValue into three kinds of item view: a start view at position 0,
 * whole-hour views for values with 0 minutes, and ten-minute views for the rest. The picker
 * replaces the whole list through updateTimePickerValues. Only the start view receives the
 * user-selectable-duration flag.
 */
package no.evralia.cardboard.main.parking.start

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import no.evralia.cardboard.main.parking.start.time.TimePickerValue

class StandardHorizontalTimePickerAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
	private var timePickerValues: ArrayList<TimePickerValue> = ArrayList()
	/**
	 * Once set to true it is never set back in this class. No rebind is requested, so the start
	 * view shows it only the next time it is bound.
	 */
	private var userSelectableDurationMode = false

	companion object {
		private const val START_VIEW_TYPE = 0
		private const val WHOLE_HOUR_VIEW_TYPE = 1
		private const val TEN_MINUTE_VIEW_TYPE = 2
	}

	/**
	 * Any type other than start or whole hour falls through to the ten-minute view.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
	{
		return when(viewType) {
			START_VIEW_TYPE -> {
				StartViewHolder(StartView(context))
			}

			WHOLE_HOUR_VIEW_TYPE -> {
				WholeHourViewHolder(StandardWholeHourView(context))
			}

			else -> {
				TenMinutesViewHolder(TenMinutesView(context))
			}
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
	{
		when(holder) {
			is StartViewHolder -> {
				holder.configure(timePickerValues[position], userSelectableDurationMode)
			}

			is WholeHourViewHolder -> {
				holder.configure(timePickerValues[position])
			}

			is TenMinutesViewHolder -> {
				holder.configure(timePickerValues[position])
			}

			else -> {
			}
		}
	}

	override fun getItemCount(): Int
	{
		return timePickerValues.size
	}

	/**
	 * Keeps the caller's list itself and redraws every item.
	 */
	fun updateTimePickerValues(timePickerValues: ArrayList<TimePickerValue>)
	{
		this.timePickerValues = timePickerValues
		notifyDataSetChanged()
	}

	/**
	 * For the values 0:00, 0:10 … 1:00, position 0 gives START, positions 1 to 5 give TEN_MINUTE,
	 * and position 6 gives WHOLE_HOUR. Position 0 is START whatever its minutes are.
	 */
	override fun getItemViewType(position: Int): Int
	{
		if (position == 0) return START_VIEW_TYPE
		return if(timePickerValues[position].minutes != 0) {
			TEN_MINUTE_VIEW_TYPE
		} else {
			WHOLE_HOUR_VIEW_TYPE
		}
	}

	fun setUserSelectableDurationMode() {
		userSelectableDurationMode = true
	}

	inner class StartViewHolder(private val numberView: StartView) : RecyclerView.ViewHolder(numberView)
	{
		fun configure(timePickerValue: TimePickerValue, userSelectableDurationMode : Boolean)
		{
			numberView.setTimePickerValue(timePickerValue, userSelectableDurationMode)
		}
	}

	inner class WholeHourViewHolder(private val numberView: StandardWholeHourView) : RecyclerView.ViewHolder(numberView)
	{
		fun configure(timePickerValue: TimePickerValue)
		{
			numberView.setTimePickerValue(timePickerValue)
		}
	}

	inner class TenMinutesViewHolder(private val lineView: TenMinutesView) : RecyclerView.ViewHolder(lineView)
	{
		fun configure(timePickerValue: TimePickerValue)
		{
			lineView.setTimePickerValue(timePickerValue)
		}
	}
}
