/*
 * Keeps order history lists per user id in a companion-object map. Every instance shares this map,
 * so items saved through one instance are visible to any other instance with the same user id.
 */
package no.evralia.cardboard.main.history.comm.store

import no.evralia.cardboard.main.history.domain.OrderHistoryItem

class StaticHistoryStore(private val userId:Long): HistoryStore {

    override fun isEmpty(): Boolean {
        return get().isEmpty()
    }


    override fun get(): List<OrderHistoryItem> {
        // Returns a copy so callers cannot change the cached list.
        return cache.get(userId)?.toList() ?: emptyList()
    }

    override fun save(historyItems: List<OrderHistoryItem>): Int {
        // Replaces any earlier list for this user with a mutable copy and returns its size.
        cache[userId] = historyItems.toMutableList()
        return cache.get(userId)?.size?:-1
    }

    override fun clear() {
        // Empties the list in place but keeps the map entry, so isEmpty reports true afterwards.
        cache.get(userId)?.clear()
    }

    companion object {
        private var cache = mutableMapOf<Long, MutableList<OrderHistoryItem>>()
    }

}
