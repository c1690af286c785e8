/*
 * Serializable description of one form field: its type, name and current value, required and
 * editable flags, selectable options, date bounds, help text and link, and usage category.
 */
package no.evralia.cardboard.input.field;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import no.evralia.cardboard.input.InputFieldType;
import no.evralia.cardboard.input.InputFieldUsageCategory;

public class InputFieldDefinition implements Serializable {

    public String inputHint;
    public InputFieldType inputFieldType;
    public String fieldName;
    public String fieldValue;
    public boolean required;
    public boolean editable;
    public List<InputFieldOption> inputFieldOptions;

    public Date minimum;
    public Date maximum;

    public String infoUrl;
    public String infoText;

    public InputFieldUsageCategory inputFieldUsageCategory;

    /**
     * Equality compares only the hint, type, name, value and the two flags; options, date bounds,
     * info fields and usage category are ignored, so definitions differing only there are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InputFieldDefinition that = (InputFieldDefinition) o;

        if (required != that.required) return false;
        if (editable != that.editable) return false;
        if (inputHint != null ? !inputHint.equals(that.inputHint) : that.inputHint != null)
            return false;
        if (inputFieldType != that.inputFieldType) return false;
        if (fieldName != null ? !fieldName.equals(that.fieldName) : that.fieldName != null)
            return false;
        return fieldValue != null ? fieldValue.equals(that.fieldValue) : that.fieldValue == null;
    }

    @Override
    public int hashCode() {
        int result = inputHint != null ? inputHint.hashCode() : 0;
        result = 31 * result + (inputFieldType != null ? inputFieldType.hashCode() : 0);
        result = 31 * result + (fieldName != null ? fieldName.hashCode() : 0);
        result = 31 * result + (fieldValue != null ? fieldValue.hashCode() : 0);
        result = 31 * result + (required ? 1 : 0);
        result = 31 * result + (editable ? 1 : 0);
        return result;
    }
}
