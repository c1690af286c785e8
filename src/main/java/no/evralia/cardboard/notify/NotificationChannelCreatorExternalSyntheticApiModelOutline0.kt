/*
 * Declares an empty abstract class that holds no state or behavior.
 */
package no.evralia.cardboard.notify

public abstract class `NotificationChannelCreator$$ExternalSyntheticApiModelOutline0` {
}
