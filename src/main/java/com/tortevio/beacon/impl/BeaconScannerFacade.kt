/*
 * Keeps the beacon scanner's public surface while doing nothing: every query answers false, the
 * notification action is absent, and the enable, start and stop calls have empty bodies.
 */
package com.tortevio.beacon.impl

import android.app.Notification
import android.app.PendingIntent
import android.content.Context

import androidx.core.app.NotificationCompat

import com.tortevio.beacon.bluetooth.BluetoothAdapterCallback

// No-op implementation: beacon scanning is disabled in this build.
object BeaconScannerFacade {
    fun beaconsEnabled(): Boolean {
        return false
    }

    fun bluetoothEnabledAndReady(context: Context): Boolean {
        return false
    }

    /**
     * Callers must cope with a null action, because no stop-scanning button is ever produced here.
     */
    fun createStopScanningNotificationAction(buttonIntent: PendingIntent): NotificationCompat.Action? {
        return null
    }

    fun enable(appContext: Context, callback: BluetoothAdapterCallback, estimoteAppId: String, estimoteAppToken: String) {
    }

    /**
     * None of the callbacks passed to either start method is ever invoked, so callers see no zone
     * entry, stop or error.
     */
    fun startAggressiveScanner(tag: String, onEnteredZone: (String) -> Unit, onStopped: (() -> Unit)?, onError: (Exception) -> Unit) {
    }

    fun startLowPowerScannerInForegroundService(tag: String, notification: Notification, onEnteredZone: (String) -> Unit, onError: (Exception) -> Unit) {
    }

    fun stopAggressiveScanner() {
    }

    fun stopLowPowerScannerInForegroundService() {
    }

}
