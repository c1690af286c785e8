/*
 * Declares an empty final class that binds no views at all.
 */
package no.evralia.cardboard.databinding;

public final class PermitActionDialogViewBinding {
}
