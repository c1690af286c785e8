package no.evralia.cardboard.transport;

/**
 * What the client does when an element in a section is chosen.
 */
public enum TPermitShopAction {
    NEXT_PAGE,      // Follow the permit page URL from Product element
    SELECT,         // Let user select the product path from Product element
    PURCHASE,       // Let user continue with purchase
}
