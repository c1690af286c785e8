/*
 * Limits history by itemCount and dayCount, both nullable Integers.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TParkingHistoryRequest implements Serializable {
    public Integer itemCount;
    public Integer dayCount;
}
