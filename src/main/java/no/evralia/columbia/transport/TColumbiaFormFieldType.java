/*
 * Input kinds that a form field can declare through its type field.
 */
package no.evralia.columbia.transport;

public enum TColumbiaFormFieldType {
    TEXT, EMAIL, DIGITS, NUMBER, PASSWORD, MULTILINE, CUSTOM;
}
