/*
 * Request identifying the order to cancel by its id.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TCancelOrderRequest  implements Serializable {

    public String orderId;
}
