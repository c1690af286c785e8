/*
 * Single-method check that reports its outcome as a ValidationResultType value.
 */
package no.evralia.cardboard.input;

import no.evralia.cardboard.input.field.ValidationResultType;

public interface InputValidator {
    ValidationResultType validate();
}
