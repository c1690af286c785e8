package no.evralia.cardboard.input.field;

import java.io.Serializable;

/**
 * One choice of an option field (from TFormFieldOption): text is what is shown, value is what is
 * stored as the field value and sent back.
 */
public class InputFieldOption implements Serializable {

    /**
     * Both fields are final, so an option never changes after it is built. Serializable lets it be
     * put in a Bundle.
     */
    private final String text;
    private final String value;

    public InputFieldOption(String text, String value) {
        this.text = text;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
