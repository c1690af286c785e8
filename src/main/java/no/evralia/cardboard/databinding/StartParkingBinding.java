/*
 * Declares an empty final binding class with no fields, views or methods.
 */
package no.evralia.cardboard.databinding;

public final class StartParkingBinding {
}
