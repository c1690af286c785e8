/*
 * Declares an empty final binding class that has no fields and no factory methods.
 */
package no.evralia.cardboard.databinding;

public final class DialogListItemBinding {
}
