/*
 * Lists the subscription states Permit.getSubscriptionStatus returns when it returns a value.
 */
package no.evralia.cardboard.main.product.permit;

public enum SubscriptionStatus {
    NO_SUBSCRIPTION,
    ACTIVE,
    CANCELLED
}
