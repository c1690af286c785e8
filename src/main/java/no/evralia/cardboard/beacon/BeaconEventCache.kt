/*
 * Decides whether a beacon report is a fresh sighting by keeping, in one process-wide map, the
 * time each beacon id was last reported. Each check prunes entries older than the timeout, then
 * reads and overwrites that id's time; clearCache makes every beacon count as new again.
 */
package no.evralia.cardboard.beacon

import android.util.Log

object BeaconEventCache {

    private var timeoutSeconds = 60 * 15
    private val map: MutableMap<String, Long> = mutableMapOf()

    /**
     *  Will return true if beacon has not been seen in cache/timeoutsecond
     */
    fun registerBeaconEventAndCheckIfNew(beaconId: String): Boolean {
        // Pruning first means an id silent for more than 900 seconds (900,000 ms) is gone from the
        // map and reads as new.
        removeExpired()
        val lastEventTime = map.get(beaconId)
        // The time is stored on every call, so the window runs from the latest sighting: reports
        // at 0, 10 and 26 minutes return true, false, true.
        map.put(beaconId, currentTime())
        var beaconIsNewOrRediscovered = false
        if (lastEventTime == null) {
            Log.i("BeaconEventCache", "Discovered new beacon: $beaconId. Take action!")
            beaconIsNewOrRediscovered = true
        } else {
            Log.i("BeaconEventCache", "Rediscovered old beacon: $beaconId. Do nothing")
        }
        return beaconIsNewOrRediscovered
    }

    private fun removeExpired() {
        val iterator = map.iterator()

        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (hasExpired(entry)) {
                Log.i("BeaconEventCache", "BeaconScanner ${entry.key} expired")
                iterator.remove()
            }
        }
    }

    private fun currentTime() = System.currentTimeMillis()

    private fun hasExpired(entry: MutableMap.MutableEntry<String, Long>): Boolean =
            System.currentTimeMillis() > (entry.value + (timeoutSeconds * 1000))


    fun clearCache() {
        Log.i("BeaconEventCache", "Clearing beacon event cache. Beacons being removed from cache: " + map.toList().joinToString { it.first } + " ")
        map.clear()
    }

}
