/*
 * A singleton connects a beacon scanning facade to the app. When the client's beacons feature uses
 * the ESTIMOTE protocol type, it enables scanning. It starts a low-power foreground-service
 * scanner or an aggressive scanner, depending on Bluetooth readiness and the parking-assistant
 * settings. Each detected beacon id launches a coroutine in the object's own scope: events for a
 * beacon the cache calls new are fetched on IO, then PRODUCT_OFFER events become notifications on
 * Main. Scanner errors go to Crashlytics, and ScanningTooFrequentlyException posts a
 * stop-and-restart on a per-scanner Handler.
 */
package no.evralia.cardboard.beacon

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.os.Handler
import android.text.format.DateUtils
import androidx.core.app.NotificationCompat
import com.tortevio.beacon.bluetooth.BluetoothAdapterCallback
import com.tortevio.beacon.impl.BeaconLogger
import com.tortevio.beacon.impl.BeaconScannerFacade
import com.tortevio.beacon.requirements.ScanningTooFrequentlyException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.evralia.cardboard.beacon.comm.BeaconEventFacade
import no.evralia.cardboard.beacon.domain.BeaconEvent
import no.evralia.cardboard.beacon.domain.BeaconEventType
import no.evralia.cardboard.beacon.domain.BeaconProtocolType
import no.evralia.cardboard.beacon.domain.EstimoteConfiguration
import no.evralia.cardboard.beacon.permissions.BeaconPermissionActivity
import no.evralia.cardboard.beacon.settings.ParkingAssistantSettingsStore
import no.evralia.cardboard.login.services.client.BeaconsService
import no.evralia.cardboard.login.services.client.store.ClientServicesStore

object BeaconPayManager : BluetoothAdapterCallback, CoroutineScope {

    /**
     * The coroutine context is only this private Job, with no dispatcher, so launch starts on
     * Dispatchers.Default until withContext switches threads; nothing in this object cancels it.
     */
    private val job: CompletableJob = Job()
    override val coroutineContext: CoroutineContext
        get() = job
    private var beaconEventsRequestJob: Job? = null

    val beaconsEnabled: Boolean
        get() = BeaconScannerFacade.beaconsEnabled()

    @JvmStatic
    fun enableBeaconPay(appContext: Context) {
        // When the facade reports beacons disabled, this does nothing, not even enable logging.
        if (beaconsEnabled) {
            BeaconLogger.INSTANCE.enableLogging()

            val beaconsService: BeaconsService? = ClientServicesStore(appContext).beaconsFeature
            // A null beaconsService gives a null subject here, so a missing feature falls into the
            // else branch just like a non-ESTIMOTE protocol.
            when (beaconsService?.beaconProtocolType) {
                BeaconProtocolType.ESTIMOTE -> enableEstimoteBeaconPay(
                    appContext,
                    beaconsService?.estimoteConfiguration
                )
                else -> Unit
            }
        }
    }

    private fun enableEstimoteBeaconPay(
        context: Context,
        estimoteConfiguration: EstimoteConfiguration?
    ) {
        // A null configuration leaves the scanner un-enabled without any error; this object is
        // passed as the Bluetooth adapter callback.
        if (estimoteConfiguration != null) {
            BeaconScannerFacade.enable(
                context,
                this,
                estimoteConfiguration.appId,
                estimoteConfiguration.appToken
            )
        }
    }

    @JvmStatic
    fun stopLowPowerBeaconScannerInForegroundService() {
        BeaconScannerFacade.stopLowPowerScannerInForegroundService()
    }

    @JvmStatic
    private fun stopAggressiveBeaconScanner() {
        BeaconScannerFacade.stopAggressiveScanner()
    }


    @JvmStatic
    fun startLowPowerBeaconScanner(context: Context) {
        // Bluetooth must be enabled and ready, and the always-scan-in-background setting must be
        // on; otherwise the call returns without starting anything.
        if (shouldStartLowPowerScanner(context)) {
            BeaconScannerFacade.startLowPowerScannerInForegroundService(
                "ParkoParking",
                BeaconNotificationManager.createScanningNotification(context),
                { beaconId: String -> onBeaconEvent(context, beaconId) },
                { e: Exception ->

                    handleBeaconScannerExceptions(context, e)

                    if (e is ScanningTooFrequentlyException) {
                        // The restart stops the running scanner first, then re-enters this method,
                        // so the Bluetooth and settings checks run again at restart time. Clearing
                        // the handler first means repeated errors leave one pending restart.
                        removePreviousCallbacksAndPostDelayed(
                            lowPowerScannerScheduler,
                            {
                                stopLowPowerBeaconScannerInForegroundService()
                                startLowPowerBeaconScanner(context)
                            },
                            e.earliestScanStartFromNow
                        )
                    }
                }
            )
        }
    }

    @JvmStatic
    fun startAggressiveBeaconScanner(context: Context) {
        if (shouldStartAggressiveScanner(context)) {
            // The third lambda calls scheduleAggressiveScannerStop, so each time the facade
            // invokes it the 31-second stop timer starts over.
            BeaconScannerFacade.startAggressiveScanner(
                "ParkoParking",
                { beaconId: String -> onBeaconEvent(context, beaconId) },
                { scheduleAggressiveScannerStop() },
                { e: Exception ->

                    handleBeaconScannerExceptions(context, e)

                    if (e is ScanningTooFrequentlyException) {
                        removePreviousCallbacksAndPostDelayed(
                            aggressiveScannerScheduler,
                            {
                                stopAggressiveBeaconScanner()
                                startAggressiveBeaconScanner(context)
                            },
                            e.earliestScanStartFromNow
                        )
                    }
                }
            )
        }
    }

    private fun handleBeaconScannerExceptions(context: Context, e: Exception) {

        if (e is ScanningTooFrequentlyException) {
            // Integer division truncates: an earliest start 7,500 ms from now gives 7500 / 1000 =
            // 7 seconds, and a time already past gives zero or a negative number.
            val remainingTimeInSeconds =
                e.earliestScanStart.time.minus(Date().time).div(
                    DateUtils.SECOND_IN_MILLIS
                )
            showToastOnMainThread(context, "${e.message}. Restarting in $remainingTimeInSeconds seconds.")
        } else {
            showToastOnMainThread(context, e.message)
        }

        // Every scanner exception is recorded, including the too-frequent case that also triggers
        // a restart.
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    @JvmStatic
    fun scheduleAggressiveScannerStop() {
        // This shares aggressiveScannerScheduler with the restart path, so scheduling a stop
        // cancels a pending restart, and an error-driven restart cancels a pending stop.
        removePreviousCallbacksAndPostDelayed(
            aggressiveScannerScheduler,
            { stopAggressiveBeaconScanner() },
            TimeUnit.SECONDS.toMillis(31)
        )
    }

    private fun onBeaconEvent(context: Context, beaconId: String) {
        // Each detection overwrites this reference; earlier launched coroutines keep running
        // independently.
        beaconEventsRequestJob = launch {

            val beaconEvents = ArrayList<BeaconEvent>()
            var error: Exception? = null

            // Check if beacon is new
            if (BeaconEventCache.registerBeaconEventAndCheckIfNew(beaconId)) {
                // Only an id the cache reports as new is fetched. A repeated id skips to Main with
                // an empty list, so no event runs. Because withContext is sequential, the error
                // written here is visible when it is read on Main.
                withContext(Dispatchers.IO) {
                    try {
                        val events = BeaconEventFacade.getBeaconEvents(context, beaconId)
                        beaconEvents.addAll(events)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        error = e
                    }
                }
            }

            withContext(Dispatchers.Main) {

                // If the fetch failed, nothing runs; events are added to the list only after
                // getBeaconEvents returns.
                if (error == null) {
                    executeBeaconEventFunctions(context, beaconEvents)
                }
            }

        }
    }

    private fun executeBeaconEventFunctions(context: Context, beaconEvents: List<BeaconEvent>) {
        // Events run in list order, and only PRODUCT_OFFER has an action; every other type is
        // ignored.
        beaconEvents.forEach { event ->

            when (event.type) {
                BeaconEventType.PRODUCT_OFFER -> beaconEventProductOfferFunction(context, event)
                else -> Unit
            }
        }
    }

    private fun beaconEventProductOfferFunction(context: Context, event: BeaconEvent) {
        BeaconNotificationManager.showNotification(context, event)
    }

    private fun shouldStartLowPowerScanner(context: Context): Boolean {
        // The Bluetooth check uses the application context, while the settings store is built from
        // the given context.
        return BeaconScannerFacade.bluetoothEnabledAndReady(context.applicationContext)
                && ParkingAssistantSettingsStore(context).shouldAlwaysScanInBackground()
    }

    private fun shouldStartAggressiveScanner(context: Context): Boolean {
        return BeaconScannerFacade.bluetoothEnabledAndReady(context.applicationContext)
                && ParkingAssistantSettingsStore(context).shouldScanWithAppInForeground()
    }

    private fun showToastOnMainThread(context: Context, message: String?) {
        // Intentionally shows nothing.
    }

    private fun removePreviousCallbacksAndPostDelayed(
        scheduler: Handler,
        function: () -> Unit,
        millis: Long
    ): Boolean {
        // Passing null removes every pending callback and message on that handler, not just ones
        // posted by this helper. The postDelayed result is returned but ignored by all callers.
        scheduler.removeCallbacksAndMessages(null)
        return scheduler.postDelayed({ function() }, millis)
    }

    /**
     * Handler() with no arguments binds to the Looper of the thread that first reads the property,
     * so that first read must happen on a thread with a Looper.
     */
    private val lowPowerScannerScheduler: Handler by lazy { Handler() }
    private val aggressiveScannerScheduler: Handler by lazy { Handler() }

    fun createStopScanningNotificationAction(buttonIntent: PendingIntent): NotificationCompat.Action? {
        return BeaconScannerFacade.createStopScanningNotificationAction(buttonIntent)
    }

    fun showPermissionAndBluetoothDialogIfRequired(activity: Activity) {
        // The only condition checked before launching the permission activity is beaconsEnabled.
        if (BeaconScannerFacade.beaconsEnabled()) {
            BeaconPermissionActivity.launchPermissionActivity(activity)
        }
    }


}
