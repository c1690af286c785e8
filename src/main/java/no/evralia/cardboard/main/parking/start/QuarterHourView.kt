/*
 * Inflates the quarter-hour picker layout into itself and keeps the value and list position last
 * handed to it, exposing the value read-only.
 */
package no.evralia.cardboard.main.parking.start

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

import no.evralia.cardboard.R
import no.evralia.cardboard.main.parking.start.time.TimePickerValue

class QuarterHourView : LinearLayout {
  var timePickerValue: TimePickerValue? = null
    private set
  private var position: Int = 0

  constructor(context: Context) : super(context) {
    init(context)
  }

  private fun init(context: Context) {
    LayoutInflater.from(context).inflate(R.layout.horizontal_time_picker_quarter_view, this, true)
  }

  /**
   * Each bind overwrites both fields, so a recycled view holds only its latest item.
   */
  fun setTimePickerValue(position: Int, timePickerValue: TimePickerValue) {
    this.position = position
    this.timePickerValue = timePickerValue
  }
}
