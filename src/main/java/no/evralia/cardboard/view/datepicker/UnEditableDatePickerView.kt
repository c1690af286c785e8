/*
 * Shows a read-only date with its label. After the base setup, initDatePicker looks for the option
 * whose value equals the field's current value. It then shows the field hint as the label and that
 * option's text as the date. If there are no options or none match, both texts stay unset and a
 * non-fatal exception is recorded to Crashlytics.
 */
package no.evralia.cardboard.view.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.google.firebase.crashlytics.FirebaseCrashlytics

import no.evralia.cardboard.databinding.DatePickerUnEditableViewBinding
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.input.field.InputFieldsListener

class UnEditableDatePickerView
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : DatePickerView(context, attrs, defStyleAttr) {

    // Inflated with attachToRoot true, so the layout's views become children of this view as soon
    // as it is constructed.
    private val binding = DatePickerUnEditableViewBinding.inflate(LayoutInflater.from(context), this, true)

    override fun initDatePicker(fieldDefinition: InputFieldDefinition, inputFieldListener: InputFieldsListener) {
        super.initDatePicker(fieldDefinition, inputFieldListener)

        // The first option with an equal value wins, and a null options list gives null.
        val fieldOption = fieldDefinition.inputFieldOptions?.firstOrNull {
            it.value == fieldDefinition.fieldValue
        }

        if (fieldOption != null) {
            binding.labelTextView.text = fieldDefinition.inputHint
            binding.dateTextView.text = fieldOption.text
        } else {
            FirebaseCrashlytics.getInstance().recordException(
                    IllegalStateException("Could not find FieldValue in InputFieldOptions"))
        }
    }
}
