/*
 * Sets up the Android notification side of beacon zones: two notification channels, the
 * entered-zone notification with its broadcast, their cancellation, and the pending intents the
 * notifications open. Entering a zone broadcasts the BeaconEvent and then shows a notification
 * through NotificationFacade. Cancelling by product variant id reverses both, removing the
 * notification and broadcasting a card-removal intent. On Android 8 and later, notifications
 * posted to a channel appear only once that channel exists, so createNotificationChannels must run
 * before either notification is shown.
 */
package no.evralia.cardboard.beacon

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.tortevio.beacon.impl.BeaconScannerFacade
import no.evralia.cardboard.beacon.domain.BeaconEvent
import no.evralia.cardboard.main.MainActivity
import no.evralia.cardboard.main.product.configuration.ProductConfigurationActivity
import no.evralia.cardboard.notify.NotificationChannelCreator
import no.evralia.cardboard.notify.NotificationFacade
import no.evralia.cardboard.notify.NotificationFactory
import no.evralia.parko.fredrikstad.R

/**
 * TargetApi only silences lint for the API 26 channel classes; it adds no runtime version check.
 */
@TargetApi(Build.VERSION_CODES.O)
object BeaconNotificationManager {

    fun createNotificationChannels(context: Context, notificationManager: NotificationManagerCompat) {
        // With beacons disabled, neither channel is created.
        if (!BeaconScannerFacade.beaconsEnabled()) return

        notificationManager.apply {
            createNotificationChannel(createBackgroundBeaconScanningChannel(context))
            createNotificationChannel(createEnteredBeaconZoneChannel(context))
        }

    }

    private fun createEnteredBeaconZoneChannel(context: Context): NotificationChannel {
        return NotificationChannelCreator
                .createDefaultChannel(context,
                        "no.evralia.parko.fredrikstadNotificationChannelCreator.ENTERED_PARKING_ZONE_CHANNEL_ID_v2",
                        context.getString(R.string.notification_channel_entered_parking_zone))
    }

    private fun createBackgroundBeaconScanningChannel(context: Context): NotificationChannel {

        // Once a channel exists, only the user can change its importance and behaviour, so edits
        // here take effect only under a new id. Low importance keeps scanning quiet, with lights,
        // vibration, badge and lock-screen display turned off.
        return NotificationChannel("no.evralia.parko.fredrikstadNotificationChannelCreator.BACKGROUND_SCANNING_CHANNEL_ID_v2",
                context.getString(R.string.notification_channel_scanning_for_beacons),
                NotificationManager.IMPORTANCE_LOW)
                .apply {
                    enableLights(false)
                    setBypassDnd(false)
                    lockscreenVisibility = Notification.VISIBILITY_SECRET
                    lightColor = context.getColor(R.color.brandColor)
                    enableVibration(false)
                    setShowBadge(false)
                }
    }

    fun showNotification(context: Context, beaconEvent: BeaconEvent) {
        // putExtra compiles only if BeaconEvent is Parcelable or Serializable; receivers of this
        // action get the same event the notification shows.
        val enteredBeaconZoneIntent = Intent("no.evralia.parko.fredrikstad.ACTION_ENTERED_BEACON_ZONE").apply {
            putExtra("EXTRA_ENTERED_BEACON_ZONE", beaconEvent)
        }
        context.sendBroadcast(enteredBeaconZoneIntent)
        NotificationFacade(context).showEnteredBeaconZoneNotification(beaconEvent)
    }

    @JvmStatic
    fun cancelNotificationAndBroadcastIntent(context: Context, productVariantId: String?) {
        // A null id returns silently and leaves any notification in place.
        if (productVariantId == null) return
        removeBeaconPurchaseNotification(context, productVariantId)
        val removeBeaconEventIntent = Intent("no.evralia.parko.fredrikstad.ACTION_REMOVE_BEACON_CARD").apply {
            putExtra("EXTRA_REMOVE_BEACON_EVENT_CARD", productVariantId)
        }
        context.sendBroadcast(removeBeaconEventIntent)
    }

    private fun removeBeaconPurchaseNotification(context: Context, productVariantId: String) {
        NotificationFacade(context).cancelEnteredBeaconZoneNotification(productVariantId)
    }

    fun createProductPurchaseActivityIntent(context: Context, beaconEvent: BeaconEvent): PendingIntent {
        val intent = ProductConfigurationActivity.createLaunchIntentFromBeaconZone(context, beaconEvent, "TRIGGER_EVENT_NOTIFICATION")
        // Joining the flags with plus gives the same value as or, because the two bits differ.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_SINGLE_TOP

        val parentStack = TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(intent)
        // The request code is the variant id's hash, so each variant gets its own PendingIntent,
        // and FLAG_UPDATE_CURRENT refreshes the extras when the same variant is shown again.
        return parentStack
                .getPendingIntent(beaconEvent.productVariantId.hashCode(),
                        FLAG_UPDATE_CURRENT + PendingIntent.FLAG_IMMUTABLE)
    }

    fun createScanningNotification(context: Context): Notification {

        val notificationIntent = Intent(context, MainActivity::class.java)
        notificationIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Tapping opens MainActivity in a fresh task, clearing any existing one.
        val pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        return NotificationFactory.buildBeaconScanningInForegroundNotification(context, pendingIntent)
    }

}
