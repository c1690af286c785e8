package no.evralia.cardboard.main.history.comm.store;

import java.util.List;

/**
 * Local cache of history items.
 */
public interface HistoryStore {
    List get();

    /**
     * Returns an int count from storing the given items.
     */
    int save(List itemList);

    boolean isEmpty();

    void clear();
}
