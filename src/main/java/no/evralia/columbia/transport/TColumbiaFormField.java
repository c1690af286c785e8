package no.evralia.columbia.transport;

import java.io.Serializable;

/**
 * Definition of one field in an InputForm.
 */
public class TColumbiaFormField implements Serializable {

    /**
     * Name links the field to TColumbiaFormFieldValue.name and
     * TColumbiaFormValidationError.fieldName.
     */
    public String name;
    public String caption;
    public boolean editable;
    public boolean required;
    public boolean visible;
    public String value;
    public TColumbiaFormFieldType type;
    /**
     * Used when type is CUSTOM.
     */
    public String customType;

    // Types with predefined values.
    public TColumbiaDisplayableValue[] options;
    // Name of another field the options depend on.
    public String optionsDependOn;

}
