/*
 * Callback fired with an InputForm once that form has been populated.
 */
package no.evralia.cardboard.input;

public interface InputFormChangeListener {
    void onInputFormPopulated(InputForm form);
}
