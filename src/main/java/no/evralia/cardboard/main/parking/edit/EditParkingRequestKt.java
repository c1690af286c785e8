/*
 * Declares an empty final class with no members, so it holds no state and no behaviour.
 */
package no.evralia.cardboard.main.parking.edit;

public final class EditParkingRequestKt {}
