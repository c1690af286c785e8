/*
 * Declares an empty class with no fields, methods or view lookups.
 */
package no.evralia.cardboard.databinding;

public final class WaitlistReservationItemBinding {}
