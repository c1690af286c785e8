/*
 * Empty mocking marker class whose private constructor leaves INSTANCE as its only instance.
 */
package no.evralia.cardboard.mocking;

@ParkoMockingClass
public final class NotificationFacadeMocker {
    public static final NotificationFacadeMocker INSTANCE = new NotificationFacadeMocker();

    private NotificationFacadeMocker() {
    }
}
