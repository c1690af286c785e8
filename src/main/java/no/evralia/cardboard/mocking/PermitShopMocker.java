/*
 * Empty mocking marker class with a private constructor, exposing only the shared INSTANCE.
 */
package no.evralia.cardboard.mocking;

@ParkoMockingClass
public final class PermitShopMocker {
    public static final PermitShopMocker INSTANCE = new PermitShopMocker();

    private PermitShopMocker() {
    }
}
