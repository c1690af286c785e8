/*
 * Empty mocking marker class; its private constructor makes INSTANCE the only instance.
 */
package no.evralia.cardboard.mocking;

@ParkoMockingClass
public final class SettingsServiceMocker {
    public static final SettingsServiceMocker INSTANCE = new SettingsServiceMocker();

    private SettingsServiceMocker() {
    }
}
