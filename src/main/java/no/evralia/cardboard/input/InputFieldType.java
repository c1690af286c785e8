/*
 * Kinds of input field a form can show; stored by ordinal position.
 */
package no.evralia.cardboard.input;

import java.io.Serializable;

public enum InputFieldType implements Serializable {
    TEXT, EMAIL, DIGITS, REGNUMBER, PASSWORD, MULTILINE, DATE, BOAT_ID, BOOL
}
