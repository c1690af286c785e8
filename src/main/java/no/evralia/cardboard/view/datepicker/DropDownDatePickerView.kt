/*
 * Date field that offers a fixed list of date options in a spinner. initDatePicker takes the
 * options from the definition, fills the adapter with their texts and preselects the option whose
 * value matches the stored one. Each spinner selection writes the chosen option's value back into
 * the definition and notifies inputFieldListener.
 */
package no.evralia.cardboard.view.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView

import no.evralia.cardboard.databinding.DatePickerDropDownViewBinding
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.input.field.InputFieldOption
import no.evralia.cardboard.input.field.InputFieldsListener
import no.evralia.cardboard.view.SpinnerHintAdapter
import no.evralia.parko.fredrikstad.R

class DropDownDatePickerView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : EditableDatePickerView(context, attrs, defStyle),
        AdapterView.OnItemSelectedListener {

    private val binding = DatePickerDropDownViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var dates: MutableList<InputFieldOption>? = null
    private val adapter: SpinnerHintAdapter = SpinnerHintAdapter(context)

    override fun initDatePicker(fieldDefinition: InputFieldDefinition, inputFieldListener: InputFieldsListener) {
        super.initDatePicker(fieldDefinition, inputFieldListener)
        dates = fieldDefinition.inputFieldOptions
        initPickerUi(fieldDefinition)
    }

    /**
     * Opens the spinner only for an editable field that has at least one option.
     */
    override fun onDatePickerClicked() {
        if (fieldDefinition.editable && !fieldDefinition.inputFieldOptions.isNullOrEmpty()) {
            binding.dateSelectorSpinner.performClick()
        }
    }

    /**
     * On error the hint turns to the error color and position 0 is selected.
     */
    override fun onInputError() {
        adapter.setTextColorHint(R.color.colorErrorText)
        binding.dateSelectorSpinner.setSelection(0)
    }

    private fun initPickerUi(fieldDefinition: InputFieldDefinition) {
        var selectedDate = 0
        // Options with a null text are left out of the spinner's strings; no options gives an
        // empty list.
        val dateStrings = dates?.mapNotNull { it.text } ?: emptyList()

        if (fieldDefinition.fieldValue.isNullOrEmpty()) {
            binding.labelTextView.visibility = View.GONE
            adapter.setTextColorHint(R.color.colorHintText)
        } else {
            binding.labelTextView.text = fieldDefinition.inputHint
            binding.labelTextView.visibility = View.VISIBLE
            adapter.setTextColorHint(R.color.black)

            fieldDefinition.inputFieldOptions?.let {
                // When no option matches the stored value, the first position stays selected.
                val selectedOption = it.firstOrNull { fieldOption ->
                    fieldOption.value == fieldDefinition.fieldValue
                }

                // For example, with options whose values are "x" and "y" and a stored value of
                // "y", position 1 is preselected.
                selectedOption?.let { option -> selectedDate = it.indexOf(option) }
            }
        }
        adapter.setDates(dateStrings)
        binding.dateSelectorSpinner.adapter = adapter
        // Passing false selects without animation, and the listener is attached only after the
        // initial selection.
        binding.dateSelectorSpinner.setSelection(selectedDate, false)
        binding.dateSelectorSpinner.onItemSelectedListener = this
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Only positions below the adapter's count copy a value into the definition, but the
        // listener is notified on every selection.
        if (position < adapter.count) {
            dates?.get(position)?.let {
                fieldDefinition.fieldValue = it.value
            }
        }

        inputFieldListener.onFieldValueChanged(this)
    }

    /**
     * Clearing the selection leaves the stored value unchanged.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
