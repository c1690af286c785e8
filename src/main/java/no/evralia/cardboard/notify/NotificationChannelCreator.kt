/*
 * Registers the app's notification channels on API 26 and later and removes channels left under
 * the earlier set of ids. create builds five channels with the same default settings and then
 * passes the manager to BeaconNotificationManager for its own channels.
 * deleteOldNotificationChannels removes the seven _v1 ids through the platform
 * NotificationManager. The channel id constants are declared in NotificationFacade.kt.
 */
package no.evralia.cardboard.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat

import no.evralia.cardboard.beacon.BeaconNotificationManager
import no.evralia.parko.fredrikstad.R

/**
 * Every caller must check for API 26 first, as NotificationFacade does with SDK_INT >= O.
 */
@RequiresApi(26)
object NotificationChannelCreator {

    fun create(context: Context, notificationManager: NotificationManagerCompat) {
        // Each user-visible name comes from a string resource; it is passed as channelDescription
        // but becomes the channel's name.
        notificationManager.createNotificationChannel(createDefaultChannel(context, PUSH_CHANNEL_ID_v2, context.getString(R.string.notification_channel_push)))

        notificationManager.createNotificationChannel(createDefaultChannel(context, PARKING_STATUS_CHANNEL_ID_v2, context.getString(R.string.notification_channel_parking_started)))

        notificationManager.createNotificationChannel(createDefaultChannel(context, PARKING_REMINDER_CHANNEL_ID_v2, context.getString(R.string.notification_channel_parking_reminder)))

        notificationManager.createNotificationChannel(createDefaultChannel(context, PARKING_ENDED_CHANNEL_ID_v2, context.getString(R.string.notification_channel_parking_ended)))

        notificationManager.createNotificationChannel(createDefaultChannel(context, CREDIT_CARD_EXPIRY_CHANNEL_ID_v2, context.getString(R.string.notification_channel_credit_card_expires)))

        BeaconNotificationManager.createNotificationChannels(context, notificationManager)
    }

    fun createDefaultChannel(context: Context, channelId: String, channelDescription: String): NotificationChannel {
        // Every channel gets default importance, lights in the brand color and vibration; Android
        // keeps these settings fixed once a channel exists, so changing them takes a new channel
        // id.
        return NotificationChannel(channelId, channelDescription, NotificationManager.IMPORTANCE_DEFAULT)
                .apply {
                    enableLights(true)
                    lightColor = context.getColor(R.color.brandColor)
                    enableVibration(true)
                }
    }

    /**
     * None of the _v2 ids used by create appear here, so calling this after create leaves the
     * current channels in place.
     */
    fun deleteOldNotificationChannels(context: Context) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        nm.deleteNotificationChannel(PUSH_CHANNEL_ID_v1)
        nm.deleteNotificationChannel(PARKING_STARTED_CHANNEL_ID_v1)
        nm.deleteNotificationChannel(PARKING_REMINDER_CHANNEL_ID_v1)
        nm.deleteNotificationChannel(PARKING_ENDED_CHANNEL_ID_v1)
        nm.deleteNotificationChannel(CREDIT_CARD_EXPIRY_CHANNEL_ID_v1)
        nm.deleteNotificationChannel(ENTERED_PARKING_ZONE_CHANNEL_ID_v1)
        nm.deleteNotificationChannel(BACKGROUND_SCANNING_CHANNEL_ID_v1)
    }
}
