package no.evralia.cardboard.view.datepicker

import android.content.Context
import android.util.AttributeSet

import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.input.field.InputFieldsListener

/**
 * Base for date picker views that react to clicks and input errors.
 *
 * The [InputFieldsListener] passed to [initDatePicker] is kept as [inputFieldListener] for other
 * methods to use.
 */
abstract class EditableDatePickerView
constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : DatePickerView(context, attrs, defStyleAttr) {

    // Set only by initDatePicker; reading it before that call throws
    // UninitializedPropertyAccessException.
    lateinit var inputFieldListener: InputFieldsListener

    abstract fun onInputError()

    abstract fun onDatePickerClicked()

    override fun initDatePicker(fieldDefinition: InputFieldDefinition, inputFieldListener: InputFieldsListener) {
        // The superclass runs first, so the listener is not yet stored while it does its own
        // setup.
        super.initDatePicker(fieldDefinition, inputFieldListener)
        this.inputFieldListener = inputFieldListener
    }
}
