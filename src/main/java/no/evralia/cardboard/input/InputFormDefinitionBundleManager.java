/*
 * Stores an InputFormDefinition in a Bundle under one fixed key and reads it back; a null
 * definition yields an empty bundle, which extraction then turns back into null.
 */
package no.evralia.cardboard.input;

import android.os.Bundle;

public class InputFormDefinitionBundleManager {

    public static Bundle createBundle(InputFormDefinition formDefinition) {
        Bundle args = new Bundle();
        if (formDefinition != null) {
            args.putSerializable("EXTRA_INPUT_FORM_DEFINITION", formDefinition);
        }
        return args;
    }

    public static InputFormDefinition extractInputFormDefinition(Bundle arguments) {
        if (arguments == null || !arguments.containsKey("EXTRA_INPUT_FORM_DEFINITION")) {
            return null;
        }
        return (InputFormDefinition) arguments.getSerializable("EXTRA_INPUT_FORM_DEFINITION");
    }
}
