/*
 * Holds a subscription's end and renewal dates; Permit reads only expiresAt.
 */
package no.evralia.cardboard.main.product.permit;

import java.io.Serializable;
import java.util.Date;

public class Subscription implements Serializable {

    public Date expiresAt;
    public Date renewsAt;
}
