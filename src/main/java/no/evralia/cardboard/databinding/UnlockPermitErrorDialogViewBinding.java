/*
 * Declares a binding type that holds no views and offers no methods.
 */
package no.evralia.cardboard.databinding;

public final class UnlockPermitErrorDialogViewBinding {
}
