/*
 * Declares an empty final class with no members of any kind.
 */
package no.evralia.cardboard.databinding;

public final class ContentParkingZoneDetailsWithMapBinding {}
