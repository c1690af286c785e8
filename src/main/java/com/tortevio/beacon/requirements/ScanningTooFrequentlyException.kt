/*
 * Signals that a scan was requested too soon, and carries the earliest allowed start time.
 */
package com.tortevio.beacon.requirements

import java.util.Date

class ScanningTooFrequentlyException(message: String, val earliestScanStart: Date) : BeaconScannerException(message) {
    /**
     * Milliseconds from now until earliestScanStart, recomputed on every read; negative once that
     * time has passed.
     */
    val earliestScanStartFromNow: Long
        get() = earliestScanStart.time - Date().time
}
