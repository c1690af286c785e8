/*
 * Feeds a horizontal time picker list, choosing one of three item views for each entry from its
 * minute value. getItemViewType classifies each entry, onCreateViewHolder builds the matching view
 * and holder, and onBindViewHolder passes the position and value through the holder into the view.
 * The list starts empty and is replaced as a whole by updateTimePickerValues.
 */
package no.evralia.cardboard.main.parking.start

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import no.evralia.cardboard.main.parking.start.time.TimePickerValue

class ParkingTimePickerAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  private var timePickerValues = ArrayList<TimePickerValue>()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // The literals 0 and 1 match HOUR_TIME_PICKER_ITEM and QUARTER_TIME_PICKER_ITEM; every other
    // type, including FRACTION_HOUR_PICKER_ITEM, gets a fraction view.
    return when (viewType) {
      0 -> {
        val newWholeHour = WholeHourView(context)
        WholeHourViewHolder(newWholeHour)
      }
      1 -> {
        val newQuarterHour = QuarterHourView(context)
        QuarterHourViewHolder(newQuarterHour)
      }
      else -> {
        val newFractionHour = FractionHourView(context)
        FractionHourViewHolder(newFractionHour)
      }
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Dispatches on the holder's class rather than on the view type; all three branches read the
    // same list entry at position.
    when (holder) {
      is WholeHourViewHolder -> {
        holder.configure(position, timePickerValues[position])
      }
      is QuarterHourViewHolder -> {
        holder.configure(position, timePickerValues[position])
      }
      is FractionHourViewHolder -> {
        holder.configure(position, timePickerValues[position])
      }
    }
  }

  override fun getItemCount(): Int {
    return timePickerValues.size
  }

  fun updateTimePickerValues(timePickerValues: ArrayList<TimePickerValue>) {
    // Stores the caller's list reference and redraws every item, since no finer change
    // notification is sent.
    this.timePickerValues = timePickerValues
    notifyDataSetChanged()
  }

  override fun getItemViewType(position: Int): Int {
    // Example: 0 minutes gives 0, 45 gives 1 because 45 % 15 == 0, and 10 gives 2.
    val timePickerValue = timePickerValues[position]
    return if (timePickerValue.minutes == 0) {
      HOUR_TIME_PICKER_ITEM
    } else if (timePickerValue.minutes % 15 == 0) {
      QUARTER_TIME_PICKER_ITEM
    } else {
      FRACTION_HOUR_PICKER_ITEM
    }
  }

  companion object {
    const val HOUR_TIME_PICKER_ITEM = 0
    const val QUARTER_TIME_PICKER_ITEM = 1
    const val FRACTION_HOUR_PICKER_ITEM = 2
  }

  inner class WholeHourViewHolder(private val numberView: WholeHourView) : RecyclerView.ViewHolder(numberView) {

    fun configure(position: Int, timePickerValue: TimePickerValue) {
      numberView.setTimePickerValue(position, timePickerValue)
    }
  }

  inner class QuarterHourViewHolder(private val lineView: QuarterHourView) : RecyclerView.ViewHolder(
        lineView) {

    fun configure(position: Int, timePickerValue: TimePickerValue) {
      lineView.setTimePickerValue(position, timePickerValue)
    }
  }

  inner class FractionHourViewHolder(private val lineView: FractionHourView) :
      RecyclerView.ViewHolder(lineView) {

    fun configure(position: Int, timePickerValue: TimePickerValue) {
      lineView.setTimePickerValue(position, timePickerValue)
    }
  }
}
