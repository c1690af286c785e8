/*
 * Stock state of an item, with an optional count and waiting list.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TAvailability implements Serializable {

    public boolean inStock;
    public Integer itemsInStock;
    public TWaitingList waitingList;
}
