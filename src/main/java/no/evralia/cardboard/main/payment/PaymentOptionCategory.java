/*
 * Kinds of payment option; PaymentOptionCategoryConverter stores them by ordinal, so their order
 * matters.
 */
package no.evralia.cardboard.main.payment;

public enum PaymentOptionCategory {
    PAYMENT_CARD, BUSINESS, INVOICE, VIPPS, OTHER
}
