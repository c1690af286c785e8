/*
 * Date field that shows its stored value as dd.MM.yyyy and, when clicked, opens a calendar dialog
 * to pick a new date. The value is always stored in yyyy-MM-dd form. initDatePicker must run
 * first: it stores the field definition and fills the label, hint and text views. A date chosen in
 * the dialog updates those views, writes the value back into the definition and tells
 * inputFieldListener. onInputError only recolors the hint and shows it.
 */
package no.evralia.cardboard.view.datepicker

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import no.evralia.cardboard.databinding.DatePickerCalendarViewBinding
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.input.field.InputFieldsListener
import no.evralia.parko.fredrikstad.R

class CalendarDatePickerView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : EditableDatePickerView(context, attrs, defStyle) {

    private val binding = DatePickerCalendarViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * super runs first so fieldDefinition is set before any later call reads it.
     */
    override fun initDatePicker(fieldDefinition: InputFieldDefinition, inputFieldListener: InputFieldsListener) {
        super.initDatePicker(fieldDefinition, inputFieldListener)

        val hint = fieldDefinition.inputHint
        if (hint != null) {
            binding.calendarDatePickerLabel.text = hint
            binding.calendarDatePickerYellowHint.hint = hint
        }

        val fieldValue = fieldDefinition.fieldValue
        // An empty value hides the label and leaves the hint as the only visible text.
        if (fieldValue.isNullOrEmpty()) {
            binding.calendarDatePickerLabel.visibility = View.GONE
        } else {
            // The stored yyyy-MM-dd value is shown as dd.MM.yyyy. If parsing fails, the raw stored
            // string is shown as it is.
            val formattedDate = try {
                SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                        .format(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(fieldValue)!!)
            } catch (ignored: Exception) {
                fieldValue
            }
            binding.calendarDatePickerYellowHint.text = formattedDate
            binding.calendarDatePickerYellowHint.visibility = View.VISIBLE
            binding.calendarDatePickerTextView.visibility = View.VISIBLE
            binding.calendarDatePickerTextView.text = formattedDate
        }
    }

    override fun onDatePickerClicked() {
        // A field that is not editable ignores clicks, so no dialog opens.
        if (fieldDefinition.editable) {
            showDatePickerDialog(context, fieldDefinition)
        }
    }

    override fun onInputError() {
        binding.calendarDatePickerYellowHint.setHintTextColor(ContextCompat.getColor(context, R.color.colorErrorText))
        binding.calendarDatePickerYellowHint.visibility = View.VISIBLE
    }

    /**
     * The dialog starts on the stored date. A null or unparsable value throws, the exception is
     * caught, and the dialog starts on today.
     */
    private fun showDatePickerDialog(context: Context, fieldDefinition: InputFieldDefinition) {
        val format = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        var date: Date? = Date()
        try { date = dateFormat.parse(fieldDefinition.fieldValue) } catch (ignored: Exception) { ignored.printStackTrace() }
        val calendar = Calendar.getInstance()
        calendar.time = date

        // Calendar.MONTH is zero-based, which matches the month argument DatePickerDialog expects,
        // so it is passed on unchanged.
        val mYear = calendar.get(Calendar.YEAR)
        val mMonth = calendar.get(Calendar.MONTH)
        val mDay = calendar.get(Calendar.DAY_OF_MONTH)
        val dateDialog = DatePickerDialog(context,
                DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
                    val cal = Calendar.getInstance()
                    // The dialog's month is also zero-based, so set() takes it directly. Time of
                    // day is left as the current time, but only the date part is formatted.
                    cal.set(year, month, day)

                    binding.calendarDatePickerLabel.visibility = View.VISIBLE
                    val formattedDate = format.format(cal.time)
                    binding.calendarDatePickerYellowHint.text = formattedDate
                    binding.calendarDatePickerTextView.visibility = View.VISIBLE
                    binding.calendarDatePickerTextView.text = formattedDate

                    // The value is stored in yyyy-MM-dd form, the same form initDatePicker parses,
                    // and the listener is told only after the definition is updated.
                    fieldDefinition.fieldValue = dateFormat.format(cal.time)
                    inputFieldListener.onFieldValueChanged(this)


                }, mYear, mMonth, mDay).apply {

            val picker = this.datePicker
            // minimum and maximum limit the selectable range in milliseconds. Either one may be
            // null, and then that side has no limit.
            if (fieldDefinition.minimum != null) {
                picker.minDate = fieldDefinition.minimum!!.time
            }
            if (fieldDefinition.maximum != null) {
                picker.maxDate = fieldDefinition.maximum!!.time
            }
        }
        dateDialog.show()
    }
}
