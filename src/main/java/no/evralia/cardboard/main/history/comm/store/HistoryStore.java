/*
 * Contract for keeping a list of OrderHistoryItem: reading, saving, checking emptiness and
 * clearing.
 */
package no.evralia.cardboard.main.history.comm.store;

import java.util.List;

import no.evralia.cardboard.main.history.domain.OrderHistoryItem;

public interface HistoryStore {
    List<OrderHistoryItem> get();

    int save(List<OrderHistoryItem> itemList);

    boolean isEmpty();

    void clear();
}
