/*
 * Receives an InputForm after it has been submitted and passed validation.
 */
package no.evralia.cardboard.input;

public interface InputFormHandler {
    void onValidFormSubmitted(InputForm inputForm);
}
