/*
 * Lists the time-based states Permit.getStatus can report.
 */
package no.evralia.cardboard.main.product.permit;

public enum PermitStatus {
    NOT_YET_VALID,
    ACTIVE,
    EXPIRED
}
