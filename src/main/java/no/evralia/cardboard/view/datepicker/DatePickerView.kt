/*
 * Base for the date picker views; it only holds the field definition that initDatePicker stores,
 * which subclasses read later.
 */
package no.evralia.cardboard.view.datepicker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.input.field.InputFieldsListener

abstract class DatePickerView(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
) : LinearLayout(context, attrs, defStyle) {

    /**
     * lateinit: reading this before initDatePicker runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fieldDefinition: InputFieldDefinition

    open fun initDatePicker(fieldDefinition: InputFieldDefinition, inputFieldListener: InputFieldsListener) {
        this.fieldDefinition = fieldDefinition
    }
}
