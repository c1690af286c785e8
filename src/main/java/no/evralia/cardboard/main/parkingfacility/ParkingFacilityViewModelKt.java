/*
 * Declares an empty final class with no members or behaviour.
 */
package no.evralia.cardboard.main.parkingfacility;

public final class ParkingFacilityViewModelKt {
}
