/*
 * Wraps one date picker in a layout that has an optional info button, a chevron and an
 * availability line. init picks the picker type from the field definition, initializes it, adds it
 * to the container and wires clicks on the whole layout to it. Validation, error display and
 * getFieldDefinition all go through the stored picker. Because the picker is lateinit, calling
 * them before init throws UninitializedPropertyAccessException.
 */
package no.evralia.cardboard.view.datepicker

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import no.evralia.cardboard.databinding.DatePickerLayoutBinding
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.input.field.InputFieldsListener
import no.evralia.cardboard.permit.domain.Availability
import no.evralia.cardboard.permit.domain.AvailabilityTextManager
import no.evralia.cardboard.terms.WebViewActivity
import no.evralia.cardboard.utils.setGone
import no.evralia.cardboard.utils.setVisible
import no.evralia.parko.fredrikstad.R

class DatePickerInputFieldLayout(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding = DatePickerLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    private lateinit var datePickerView: DatePickerView
    private lateinit var fieldListener: InputFieldsListener

    constructor(context: Context) : this(context, null, 0)

    init {
        // Only in the layout editor's preview is a calendar picker added here, so the layout shows
        // content; at runtime the picker comes from init.
        if (isInEditMode) {
            binding.datePickerViewContainer.addView(CalendarDatePickerView(context, attrs, defStyle))
        }
    }

    /**
     * Order matters: the picker gets full-size params and is initialized with the definition
     * before it is added, and editability is set only after datePickerView is assigned.
     */
    fun init(fieldDefinition: InputFieldDefinition, fieldListener: InputFieldsListener) {
        this.fieldListener = fieldListener

        configureMoreInfoButton(fieldDefinition)

        val pickerView = selectDatePickerViewType(fieldDefinition)
        pickerView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        pickerView.initDatePicker(fieldDefinition, fieldListener)
        datePickerView = pickerView
        binding.datePickerViewContainer.addView(datePickerView)

        configureEditability(datePickerView)
    }

    /**
     * The button shows only for a non-empty infoUrl. Its web page title is the input hint followed
     * by the info string.
     */
    private fun configureMoreInfoButton(fieldDefinition: InputFieldDefinition) {
        if (fieldDefinition.infoUrl.isNullOrEmpty()) {
            binding.moreInfoBtn.visibility = View.GONE
        } else {
            binding.moreInfoBtn.visibility = View.VISIBLE
            binding.moreInfoBtn.setOnClickListener {
                context.startActivity(WebViewActivity.createLaunchIntent(context, "${fieldDefinition.inputHint} ${context.getString(R.string.info)}", fieldDefinition.infoUrl))
            }
        }
    }

    /**
     * Non-editable wins over options. For example, a non-editable field with options still gets
     * the read-only view, and an editable one with no options gets the calendar.
     */
    private fun selectDatePickerViewType(fieldDefinition: InputFieldDefinition): DatePickerView = when {
        !fieldDefinition.editable -> UnEditableDatePickerView(context)
        hasPredefinedDateOptions(fieldDefinition) -> DropDownDatePickerView(context)
        else -> CalendarDatePickerView(context)
    }

    private fun hasPredefinedDateOptions(fieldDefinition: InputFieldDefinition) =
            !fieldDefinition.inputFieldOptions.isNullOrEmpty()

    /**
     * An optional field is always valid. A required one is valid only when its stored value is
     * non-empty.
     */
    fun hasValidInput() = if (datePickerView.fieldDefinition.required) {
        !datePickerView.fieldDefinition.fieldValue.isNullOrEmpty()
    } else {
        true
    }

    fun setInputError() {
        // Only editable pickers can show an error, so for the read-only view this call does
        // nothing.
        if (datePickerView is EditableDatePickerView) {
            (datePickerView as EditableDatePickerView).onInputError()
        }
    }

    fun getFieldDefinition(): InputFieldDefinition {
        return datePickerView.fieldDefinition
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun configureEditability(datePickerView: DatePickerView) {
        val isEditable = datePickerView is EditableDatePickerView

        if (datePickerView is EditableDatePickerView) {
            setOnClickListener { datePickerView.onDatePickerClicked() }
        }
        isClickable = isEditable

        if (datePickerView is CalendarDatePickerView) {
            binding.datePickerChevron.setVisible()
        } else {
            binding.datePickerChevron.setGone()
        }
    }

    /**
     * A null or blank availability text hides the line rather than leaving it empty.
     */
    fun showAvailability(availability: Availability?) {
        val availabilityText = AvailabilityTextManager.getAvailabilityString(context, availability)
        if (availabilityText.isNullOrBlank()) {
            binding.datePickerAvailabilityText.setGone()
        } else {
            binding.datePickerAvailabilityText.setVisible()
            binding.datePickerAvailabilityText.text = availabilityText
        }
    }
}
