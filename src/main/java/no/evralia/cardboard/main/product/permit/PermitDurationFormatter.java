/*
 * Declares an empty formatter class with no fields or methods.
 */
package no.evralia.cardboard.main.product.permit;

public class PermitDurationFormatter {
}
