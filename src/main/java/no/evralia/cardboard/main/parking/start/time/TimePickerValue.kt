package no.evralia.cardboard.main.parking.start.time

/**
 * One step on a parking-time picker scale: a duration split into whole hours and leftover minutes.
 */
class TimePickerValue {
    /**
     * Whole hours, which may exceed 23, e.g. 167 on the longest scale.
     */
    var hours: Int = 0
    var minutes: Int = 0

    /**
     * For 2 hours and 30 minutes this gives 150.
     */
    fun totalTimeInMinutes(): Int {
        return hours * 60 + minutes
    }
}
