/*
 * Declares an empty final binding type with no fields or methods.
 */
package no.evralia.cardboard.databinding;

public final class ParkingFacilitySlideUpBinding {
}
