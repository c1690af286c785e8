/*
 * Declares an empty final class with no declared members.
 */
package no.evralia.cardboard.databinding;

public final class RegisterBinding {
}
