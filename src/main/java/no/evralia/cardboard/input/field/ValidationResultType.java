package no.evralia.cardboard.input.field;

import java.io.Serializable;

public enum ValidationResultType implements Serializable {
    /**
     * Every value but VALID is a reason for failing.
     */
    INVALID_EMPTY, INVALID_EMAIL, INVALID_DIGITS, INVALID_CONSENT, VALID
}
