/*
 * Groups page elements under a title and one shop action for them.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TPermitPageSection implements Serializable {
    public String title;
    public TPermitShopAction action;
    public TPermitPageElement[] elements;
}
