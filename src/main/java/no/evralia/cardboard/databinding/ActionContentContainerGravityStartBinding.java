/*
 * Empty final class with no fields, constructor or methods, so it holds no views.
 */
package no.evralia.cardboard.databinding;

public final class ActionContentContainerGravityStartBinding {
}
