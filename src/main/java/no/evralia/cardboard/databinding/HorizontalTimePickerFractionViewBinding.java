/*
 * Declares a final class with no fields or methods.
 */
package no.evralia.cardboard.databinding;

public final class HorizontalTimePickerFractionViewBinding {
}
