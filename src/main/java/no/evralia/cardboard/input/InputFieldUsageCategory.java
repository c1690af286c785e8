/*
 * Purposes a form field can serve, persisted by ordinal through its converter.
 */
package no.evralia.cardboard.input;

import java.io.Serializable;

public enum InputFieldUsageCategory implements Serializable {
    REGISTER, FEEDBACK, PERMIT, PROFILE, WAITLIST
}
