/*
 * Lists the nine input kinds a TFormField can declare, from TEXT to BOOL.
 */
package no.evralia.cardboard.transport;

public enum TFormFieldType {
    TEXT,
    MULTILINE,
    EMAIL,
    DIGITS,
    PLATENO,
    PASSWORD,
    DATE,
    BOAT_ID,
    BOOL
}
