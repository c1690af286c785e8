/*
 * Declares an empty final class that holds no views and binds nothing.
 */
package no.evralia.cardboard.databinding;

public final class LoadingListItemBinding {
}
