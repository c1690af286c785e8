/*
 * Callback for a date picker update, passing the InputForm and the InputFieldDefinition involved.
 */
package no.evralia.cardboard.view.datepicker;

import no.evralia.cardboard.input.InputForm;
import no.evralia.cardboard.input.field.InputFieldDefinition;

public interface DatePickerListener {

    void onDatePickerUpdate(InputForm inputForm, InputFieldDefinition fieldDefinition);
}
