package no.evralia.cardboard.transport;

import java.io.Serializable;

/**
 * Position and size of a waiting queue.
 */
public class TWaitingList implements Serializable {
    public Integer pos;      // User position: 1 = top in the queue, -1 = not in a waiting queue
    public int size;         // Number of clients in the queue
}
