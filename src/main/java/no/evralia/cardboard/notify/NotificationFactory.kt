/*
 * Builds the app's notifications from one shared base builder that sets the brand colour, icons
 * and defaults, then adds a channel, text, style and tap target for each kind. Parking,
 * payment-card and push notifications open StartupActivity through PendingIntents made by
 * createPendingIntent, and payment screens pass a destination name. The beacon notifications
 * instead use an intent from BeaconNotificationManager or one passed in. Each builder only returns
 * a Notification, and posting it under an id is left to callers. Texts come from string resources
 * filled with parking, card or push values and with dates formatted by DateFormatter.
 */
package no.evralia.cardboard.notify

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import no.evralia.cardboard.StartupActivity
import no.evralia.cardboard.beacon.BeaconNotificationManager
import no.evralia.cardboard.beacon.BeaconPayManager
import no.evralia.cardboard.beacon.domain.BeaconEvent
import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.push.message.PushMessage
import no.evralia.cardboard.push.message.PushMessageType
import no.evralia.cardboard.utils.date.DateFormatter
import no.evralia.parko.fredrikstad.R
import java.util.Date

object NotificationFactory {
    /**
     * Every build method starts here. DEFAULT_ALL turns on sound, vibration and lights, and the
     * large icon is decoded from the launcher mipmap on each call. A later setDefaults call on the
     * returned builder replaces these defaults.
     */
    private fun getDefaultNotification(context: Context, channelId: String): NotificationCompat.Builder {
        return NotificationCompat
                .Builder(context, channelId)
                .setDefaults(Notification.DEFAULT_ALL)
                .setColor(ContextCompat.getColor(context, R.color.brandColor))
                .setSmallIcon(R.drawable.ic_notify_parking)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
    }

    /**
     * The title falls back to the app name when the subject is null or empty. The body is shown
     * both as the collapsed text and in the expanded BigTextStyle, and the push type decides which
     * screen a tap opens.
     */
    internal fun buildPushNotification(context: Context, pushMessage: PushMessage): Notification {
        val title : String = if (pushMessage.subject.isNullOrEmpty()) context.getString(R.string.app_name) else pushMessage.subject.toString()
        val text = pushMessage.body
        // The channel id must be one already registered, or the notification is not shown on
        // Android 8 and later.
        val notification = getDefaultNotification(context, PUSH_CHANNEL_ID_v2)
                .setAutoCancel(true)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(createStartupFromPushIntent(context, pushMessage.pushEvent.type))
                .setStyle(NotificationCompat.BigTextStyle()
                        .bigText(text))
        return notification.build()
    }

    /**
     * This is an ongoing notification for an active parking, and a tap does not cancel it. The
     * later setDefaults replaces DEFAULT_ALL with vibrate only, and setSilent keeps it from
     * alerting when it is posted again. The content title is the app name, while the vehicle and
     * zone label goes into the expanded summary line.
     */
    @JvmStatic
    fun buildParkingStatusNotification(context: Context, parking: Parking): Notification {
        val appName = context.getString(R.string.app_name)
        val title = context.getString(R.string.notification_parking_vehicle_label, parking.regNumber, parking.displayZoneId)
        val text = context.getString(R.string.active_parking_endtime_label_expires, DateFormatter.getFormattedDateTime(parking.endDate.time, true))
        val notification = getDefaultNotification(context, PARKING_STATUS_CHANNEL_ID_v2)
                .setContentTitle(appName)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSilent(true)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentText(text)
                .setContentIntent(createStartupIntent(context))
                .setStyle(createRichNotificationStyleForParking(appName, text, title))
        return notification.build()
    }

    /**
     * When relativeTime is true, the text is formatted with the registration number and the fixed
     * string "10". Otherwise it uses the formatted end date and time. No content intent is set, so
     * the extend action, which opens the start screen, is the only tap target.
     */
    @JvmStatic
    fun buildParkingReminderNotification(context: Context, parking: Parking, relativeTime: Boolean): Notification {
        var text: String
        val appName = context.getString(R.string.app_name)
        if (relativeTime) {
            text = context.getString(R.string.notification_parking_expires_in)
            text = String.format(text, parking.regNumber, "10")
        } else {
            val formattedDateTime = DateFormatter.getFormattedDateTime(parking.endDate.time, true)
            text = context.getString(R.string.notification_parking_expires_at)
            text = String.format(text, parking.regNumber, formattedDateTime)
        }

        val notification = getDefaultNotification(context, PARKING_REMINDER_CHANNEL_ID_v2)
                .setAutoCancel(false)
                .setContentTitle(appName)
                .setContentText(text)
                .addAction(0, context.getString(R.string.card_extend_cap), createStartupIntent(context))
        return notification.build()
    }

    /**
     * Tapping it opens the start screen without dismissing it. The text states the end time, and
     * the expanded view repeats vehicle and zone as its summary.
     */
    @JvmStatic
    fun buildParkingEndedNotification(context: Context, parking: Parking): Notification {
        val appName = context.getString(R.string.app_name)
        val title = context.getString(R.string.notification_parking_vehicle_label, parking.regNumber, parking.displayZoneId)
        val text = context.getString(R.string.notification_parking_expired, DateFormatter.getFormattedDateTime(parking.endDate.time, true))
        val notification = getDefaultNotification(context, PARKING_ENDED_CHANNEL_ID_v2)
                .setAutoCancel(false)
                .setContentTitle(appName)
                .setContentText(text)
                .setContentIntent(createStartupIntent(context))
                .setStyle(createRichNotificationStyleForParking(appName, text, title))
        return notification.build()
    }

    /**
     * It is titled with the card's source name and shows the expiry as a date only. Tapping it
     * opens the payment list screen.
     */
    @JvmStatic
    fun buildCreditCardReminderNotification(context: Context, sourceName: String, expiryDate: Date): Notification {
        val text = createNotifyTextForCreditCardReminder(context, sourceName, expiryDate)
        val notification = getDefaultNotification(context, CREDIT_CARD_EXPIRY_CHANNEL_ID_v2)
                .setAutoCancel(false)
                .setContentTitle(sourceName)
                .setContentText(text)
                .setContentIntent(createPaymentIntent(context))
                .setStyle(createRichNotificationStyleForCreditCard(sourceName, text))
        return notification.build()
    }

    /**
     * It shares the channel, title, tap target and style with the reminder, and only the text
     * differs.
     */
    @JvmStatic
    fun buildCreditCardExpiredNotification(context: Context, sourceName: String): Notification {
        val text = String.format(context.getString(R.string.payment_card_expired), sourceName)
        val notification = getDefaultNotification(context, CREDIT_CARD_EXPIRY_CHANNEL_ID_v2)
                .setAutoCancel(false)
                .setContentTitle(sourceName)
                .setContentText(text)
                .setContentIntent(createPaymentIntent(context))
                .setStyle(createRichNotificationStyleForCreditCard(sourceName, text))
        return notification.build()
    }

    /**
     * Title and text come straight from the beacon event. Tapping it opens the purchase screen
     * intent built by BeaconNotificationManager and dismisses the notification.
     */
    @JvmStatic
    fun buildEnteredParkingZoneNotification(context: Context, beaconEvent: BeaconEvent): Notification {
        val title = beaconEvent.subject
        val text = beaconEvent.text
        val intent = BeaconNotificationManager.createProductPurchaseActivityIntent(context, beaconEvent)
        val notification = getDefaultNotification(context, "no.evralia.parko.fredrikstadNotificationChannelCreator.ENTERED_PARKING_ZONE_CHANNEL_ID_v2")
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(intent)
        return notification.build()
    }

    /**
     * It has only a title, the tap target supplied by the caller and an extra action that opens
     * the parking assistant settings screen; there is no content text.
     */
    @JvmStatic
    fun buildBeaconScanningInForegroundNotification(context: Context, pendingIntent: PendingIntent): Notification {
        val notification = getDefaultNotification(context, "no.evralia.parko.fredrikstadNotificationChannelCreator.BACKGROUND_SCANNING_CHANNEL_ID_v2")
        notification
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.notification_channel_scanning_for_beacons))
                .setContentIntent(pendingIntent)
                .addAction(createOpenParkingAssistantSettingsAction(context))
        return notification.build();
    }

    private fun createNotifyTextForCreditCardReminder(context: Context, cardName: String, cardExpirationDate: Date): String {
        val formattedExpirationDate = DateFormatter.getFormattedDate(cardExpirationDate.time)
        val text = context.getString(R.string.payment_card_expiration)
        return String.format(text, cardName, formattedExpirationDate)
    }

    private fun createPaymentIntent(context: Context): PendingIntent {
        // The second argument of createLaunchIntent names a destination screen. The one-argument
        // form used by createStartupIntent passes none.
        return createPendingIntent(context, StartupActivity.createLaunchIntent(context, "PaymentListActivity"))
    }

    private fun createStartupIntent(context: Context): PendingIntent {
        return createPendingIntent(context, StartupActivity.createLaunchIntent(context))
    }

    /**
     * Returns whatever BeaconPayManager builds around the settings PendingIntent, which its
     * declared type allows to be null.
     */
    private fun createOpenParkingAssistantSettingsAction(context: Context): NotificationCompat.Action? {
        val pendingIntent = createPendingIntent(context, StartupActivity.createLaunchIntent(context, "ParkingAssistantSettingsActivity"))
        return BeaconPayManager.createStopScanningNotificationAction(pendingIntent)
    }

    private fun createStartupFromPushIntent(context: Context, type: PushMessageType?): PendingIntent {
        return createPendingIntent(context, getIntendedDestinationForPushType(context, type))
    }

    /**
     * The request code is derived from the intent, extras included, so intents that differ only in
     * extras get separate slots and FLAG_UPDATE_CURRENT updates only an identical one.
     */
    private fun createPendingIntent(context: Context, intent: Intent): PendingIntent {
        // Before Android 12 the flags are FLAG_UPDATE_CURRENT alone. From Android 12 the platform
        // requires a mutability flag, so FLAG_IMMUTABLE is added.
        var flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = flags.or(PendingIntent.FLAG_IMMUTABLE)
        }

        return PendingIntent.getActivity(context, intent.toUri(0).hashCode(), intent, flags)
    }

    /**
     * Payment-failing and payment-failed pushes open the payment list. Every other type, and a
     * null type, opens the start screen.
     */
    private fun getIntendedDestinationForPushType(context: Context, type: PushMessageType?): Intent {
        when (type) {
            PushMessageType.PAYMENT_FAILING, PushMessageType.PAYMENT_FAILED -> return StartupActivity.createLaunchIntent(context, "PaymentListActivity")
            else -> return StartupActivity.createLaunchIntent(context)
        }
    }

    private fun createRichNotificationStyleForCreditCard(title: String, text: String): NotificationCompat.BigTextStyle {
        return createRichNotificationStyle(title, text)
    }

    private fun createRichNotificationStyleForParking(title: String, text: String, summary: String): NotificationCompat.BigTextStyle {
        return createRichNotificationStyle(title, text, summary)
    }

    /**
     * The summary is set only when one is given. Card notifications therefore have no summary
     * line, while parking ones show the vehicle and zone there.
     */
    private fun createRichNotificationStyle(title: String, text: String, summary: String? = null): NotificationCompat.BigTextStyle {
        val richNotification = NotificationCompat.BigTextStyle()
        richNotification.setBigContentTitle(title)
        richNotification.bigText(text)

        if (summary != null) {
            richNotification.setSummaryText(summary)
        }

        return richNotification
    }
}
