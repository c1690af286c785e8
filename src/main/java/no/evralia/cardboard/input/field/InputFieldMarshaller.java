/*
 * Converts form fields between the transport types and the input layer. Incoming TFormField arrays
 * become InputFieldDefinition lists, with type, date bounds and options translated; outgoing
 * values are built either from a populated InputForm's name-to-value map or from a list of
 * definitions, each producing name and value pairs. All methods are static and hold no state.
 */
package no.evralia.cardboard.input.field;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import no.evralia.cardboard.input.InputFieldType;
import no.evralia.cardboard.input.InputForm;
import no.evralia.cardboard.transport.TFormField;
import no.evralia.cardboard.transport.TFormFieldOption;
import no.evralia.cardboard.transport.TFormFieldType;
import no.evralia.cardboard.transport.TFormFieldValue;
import no.evralia.cardboard.utils.date.DateParser;

public class InputFieldMarshaller {

    public static List<InputFieldDefinition> toInputDefinitions(TFormField[] transportFields) {
        List<InputFieldDefinition> inputDefinitions = new ArrayList<>();
        // A null array gives an empty list rather than null; each element must be non-null because
        // its fields are read directly.
        if (transportFields != null) {
            for (TFormField transportField : transportFields) {
                inputDefinitions.add(toInputFieldDefinition(transportField));
            }
        }
        return inputDefinitions;
    }

    private static InputFieldDefinition toInputFieldDefinition(TFormField field) {
        InputFieldDefinition definition = new InputFieldDefinition();
        definition.inputHint = field.caption;
        definition.inputFieldType = toInputFieldType(field.type);
        definition.fieldName = field.name;
        definition.fieldValue = field.value;
        definition.required = field.required;
        definition.editable = field.editable;
        definition.minimum = DateParser.parseDate(field.minimum);
        definition.maximum = DateParser.parseDate(field.maximum);
        definition.inputFieldOptions = toInputFieldOptions(field.options);
        definition.infoUrl = field.infoUrl;
        definition.infoText = field.infoText;
        // inputFieldUsageCategory is left unset, so it stays null on definitions built here.
        return definition;
    }

    /**
     * Returns a raw List of InputFieldOption built from each option's text and value; a null array
     * yields an empty list.
     */
    private static List toInputFieldOptions(TFormFieldOption[] options) {
        List definitions = new ArrayList();
        if (options != null) {
            for (TFormFieldOption option : options) {
                definitions.add(new InputFieldOption(
                    option.text, option.value
                ));
            }
        }
        return definitions;
    }

    private static InputFieldType toInputFieldType(TFormFieldType type) {
        InputFieldType inputFieldType;
        // Switching on a null type throws NullPointerException, so the transport type must be set.
        // PLATENO is the one constant mapped to a differently named value, REGNUMBER; any
        // transport value without its own case here falls to TEXT.
        switch (type) {
            case EMAIL:
                inputFieldType = InputFieldType.EMAIL;
                break;
            case DIGITS:
                inputFieldType = InputFieldType.DIGITS;
                break;
            case PLATENO:
                inputFieldType = InputFieldType.REGNUMBER;
                break;
            case PASSWORD:
                inputFieldType = InputFieldType.PASSWORD;
                break;
            case DATE:
                inputFieldType = InputFieldType.DATE;
                break;
            case MULTILINE:
                inputFieldType = InputFieldType.MULTILINE;
                break;
            case BOAT_ID:
                inputFieldType = InputFieldType.BOAT_ID;
                break;
            case BOOL:
                inputFieldType = InputFieldType.BOOL;
                break;
            default:
                inputFieldType = InputFieldType.TEXT;
        }
        return inputFieldType;
    }

    /**
     * Returns null, not an empty array, when the form is null or its field map is null or empty;
     * otherwise one TFormFieldValue per entry, in the map's iteration order.
     */
    public static TFormFieldValue[] toTransportFormFieldValues(InputForm inputForm) {
        if (inputForm != null) {
            Map<String, String> formFields = inputForm.getFormFields();
            if (formFields != null && !formFields.isEmpty()) {
                List transportFieldList = new ArrayList();
                for (Map.Entry<String, String> field : formFields.entrySet()) {
                    transportFieldList.add(toTransportField(field));
                }
                // toArray with a zero-length typed array allocates a TFormFieldValue[] of the
                // right size, which is what makes the cast valid.
                return (TFormFieldValue[]) transportFieldList.toArray(new TFormFieldValue[0]);
            }
        }
        return null;
    }

    private static TFormFieldValue toTransportField(Map.Entry field) {
        TFormFieldValue transportField = new TFormFieldValue();
        transportField.name = (String) field.getKey();
        transportField.value = (String) field.getValue();
        return transportField;
    }

    /**
     * Unlike toTransportFormFieldValues, a null or empty list gives an empty array, not null.
     * Every element must be an InputFieldDefinition or the cast throws ClassCastException; each
     * contributes its fieldName and fieldValue.
     */
    public static TFormFieldValue[] toTransportFormFields(List definitionList) {
        List transportFields = new ArrayList();
        if (definitionList != null && !definitionList.isEmpty()) {
            for (Object o : definitionList) {
                InputFieldDefinition definition = (InputFieldDefinition) o;
                transportFields.add(toTransportFormField(definition));
            }
        }
        return (TFormFieldValue[]) transportFields.toArray(new TFormFieldValue[0]);
    }

    private static TFormFieldValue toTransportFormField(InputFieldDefinition definition) {
        TFormFieldValue field = new TFormFieldValue();
        field.name = definition.fieldName;
        field.value = definition.fieldValue;
        return field;
    }

}
