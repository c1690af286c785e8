/*
 * Callback invoked with the InputFieldOption that was clicked.
 */
package no.evralia.cardboard.input;

import no.evralia.cardboard.input.field.InputFieldOption;

public interface InputOptionListener {
    void onOptionClicked(InputFieldOption option);
}
