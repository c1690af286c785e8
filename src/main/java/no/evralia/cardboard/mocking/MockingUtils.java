/*
 * Empty mocking marker class; the private constructor leaves the shared INSTANCE as the only
 * instance.
 */
package no.evralia.cardboard.mocking;

@ParkoMockingClass
public final class MockingUtils {
    public static final MockingUtils INSTANCE = new MockingUtils();

    private MockingUtils() {
    }
}
