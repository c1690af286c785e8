/*
 * Beacon event with text, subject, product variant id and event type.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TBeaconEvent implements Serializable {

    public String text;
    public String subject;
    public String productVariantId;
    public TBeaconEventType type;
}
