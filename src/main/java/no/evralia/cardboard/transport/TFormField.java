/*
 * Describes one form field. editable and required default to false, and minimum and maximum are
 * strings whatever the TFormFieldType.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TFormField implements Serializable {
    public TFormFieldType type;
    public String name;
    public boolean editable;
    public boolean required;
    public String caption;
    public String maximum;
    public String minimum;
    public TFormFieldOption[] options;
    public String value;
    public String infoUrl;
    public String infoText;
}
