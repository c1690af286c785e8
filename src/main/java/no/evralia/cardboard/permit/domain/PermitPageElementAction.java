/*
 * Kinds of action a permit page element can trigger: next page, select, or purchase.
 */
package no.evralia.cardboard.permit.domain;

import java.io.Serializable;

public enum PermitPageElementAction implements Serializable {
    NEXT_PAGE, SELECT, PURCHASE
}
