/*
 * Declares an empty final class with no fields, constructor or methods.
 */
package no.evralia.cardboard.databinding;

public final class ParkingFacilityImageItemBinding {
}
