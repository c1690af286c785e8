/*
 * Declares an empty final class that holds no views and no binding logic.
 */
package no.evralia.cardboard.databinding;

public final class ParkingAssistantFailedDialogBinding {
}
