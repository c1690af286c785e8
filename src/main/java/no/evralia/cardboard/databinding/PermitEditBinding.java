/*
 * Declares an empty final binding class with no views or methods.
 */
package no.evralia.cardboard.databinding;

public final class PermitEditBinding {
}
