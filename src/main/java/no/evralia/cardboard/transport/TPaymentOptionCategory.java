/*
 * Lists the categories used to tag payment options, methods and groups.
 */
package no.evralia.cardboard.transport;

public enum TPaymentOptionCategory {
    PAYMENT_CARD,
    BUSINESS,
    INVOICE,
    VIPPS,
    OTHER,
}
