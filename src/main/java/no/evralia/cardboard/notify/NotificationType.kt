/*
 * Models each notification the app can post; each subtype builds its Android Notification through
 * NotificationFactory and gets its id from NotificationIdGenerator. Scheduled subtypes fix a
 * trigger date when they are built and decide whether they should still be scheduled and whether
 * timing must be exact. Instances become JSON through serialize() and come back through the
 * companion's deserialize(). Both use one shared Gson with the polymorphic adapter, so a stored
 * string restores the same concrete subtype.
 */
package no.evralia.cardboard.notify

import android.app.Notification
import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.io.Serializable
import java.lang.reflect.Type
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import no.evralia.cardboard.beacon.domain.BeaconEvent
import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.push.message.PushMessage
import no.evralia.cardboard.utils.ParkoActivityManager
import no.evralia.cardboard.utils.date.ago
import no.evralia.cardboard.utils.date.getCreditCardExpiredDate
import no.evralia.cardboard.utils.date.hasNotPassed
import no.evralia.cardboard.utils.date.hasPassed

sealed class NotificationType : Serializable {
    abstract val notificationId: Int
    abstract fun getNotification(context: Context): Notification

    // Wraps each subtype with its fully qualified class name so it can be restored polymorphically.
    private class NotificationTypeAdapter : JsonSerializer<NotificationType>, JsonDeserializer<NotificationType> {

        /**
         * Passing the runtime class rather than NotificationType makes Gson use its reflective
         * adapter for the subtype's fields, since this adapter is registered for the exact base
         * type only; passing the base type would call back into this method.
         */
        override fun serialize(src: NotificationType, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            val jsonObject = JsonObject()
            jsonObject.add("type", JsonPrimitive(src.javaClass.name))
            jsonObject.add("properties", context.serialize(src, src.javaClass))
            return jsonObject
        }

        /**
         * The stored class name is resolved with Class.forName, so renaming or moving a subtype
         * makes strings saved earlier fail to load.
         */
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): NotificationType {
            val jsonObject = json.asJsonObject
            val type = jsonObject["type"].asString
            val element = jsonObject["properties"]

            try {
                return context.deserialize(element, Class.forName(type))
            } catch (e: Exception) {
                throw JsonParseException("Could not deserialize type: $type", e)
            }

        }
    }

    /**
     * The base class token is what routes serialization through NotificationTypeAdapter, adding
     * the type wrapper that deserialize() needs.
     */
    fun serialize(): String {
        return gson.toJson(this, NotificationType::class.java)
    }

    /**
     * The private constructor limits subclasses to those nested here, and each computes its
     * triggerDate once from its own source date.
     */
    sealed class Scheduled private constructor(val triggerDate: Date) : NotificationType() {
        open fun shouldBeScheduled(): Boolean = true
        open fun shouldBeExact(): Boolean = true

        /**
         * Triggers ten minutes before the parking ends, so endDate 12:00 gives 11:50. It is
         * scheduled only while that moment is still ahead. isExact is handed to the factory for
         * the notification's content, while shouldBeExact stays true.
         */
        data class ParkingReminder(val endDate: Date, val parking: Parking, val isExact: Boolean) : Scheduled(Date(endDate.time - PARKING_EXPIRES_THRESHOLD_MS)) {

            override fun getNotification(context: Context): Notification {
                return NotificationFactory.buildParkingReminderNotification(context, parking, isExact)
            }

            override val notificationId: Int
                get() = NotificationIdGenerator.idForParkingReminder(parking)

            override fun shouldBeScheduled(): Boolean = triggerDate.hasNotPassed()
            override fun shouldBeExact(): Boolean = true
        }

        data class ParkingEnded(val endDate: Date, val parking: Parking) : Scheduled(Date(endDate.time)) {

            override fun getNotification(context: Context): Notification {
                return NotificationFactory.buildParkingEndedNotification(context, parking)
            }

            override val notificationId: Int
                get() = NotificationIdGenerator.idForParkingEnded(parking)

            /**
             * Stays schedulable until fifteen minutes after the end, so a parking ending at 14:00
             * is still scheduled at 14:10 but not at 14:20.
             */
            override fun shouldBeScheduled(): Boolean = endDate >= 15.toDuration(DurationUnit.MINUTES).ago()
            /**
             * Shown only once the end has passed and the app is not in the foreground.
             */
            fun shouldBeShown(context: Context): Boolean = endDate.hasPassed() && !ParkoActivityManager.isAppInForeground(context, 100)
            override fun shouldBeExact(): Boolean = true
        }

        /**
         * Triggers twenty days before the millisecond value from getCreditCardExpiredDate. It is
         * not exact and is dropped once that moment has passed.
         */
        data class CreditCardReminder(val expiryDate: Date, val paymentOption: PaymentOption) : Scheduled(Date(expiryDate.getCreditCardExpiredDate() - CREDIT_CARD_REMINDER_THRESHOLD_MS)) {

            override fun getNotification(context: Context): Notification {
                return NotificationFactory.buildCreditCardReminderNotification(context, paymentOption.sourceName, expiryDate)
            }

            override val notificationId: Int
                get() = NotificationIdGenerator.idForCreditCardReminder(paymentOption)

            override fun shouldBeScheduled(): Boolean = triggerDate.hasNotPassed()
            override fun shouldBeExact(): Boolean = false
        }

        /**
         * Keeps the base shouldBeScheduled, which returns true, so it is scheduled even after its
         * trigger date has passed.
         */
        data class CreditCardExpired(val expiryDate: Date, val paymentOption: PaymentOption) : Scheduled(Date(expiryDate.getCreditCardExpiredDate())) {

            override fun getNotification(context: Context): Notification {
                return NotificationFactory.buildCreditCardExpiredNotification(context, paymentOption.sourceName)
            }

            override val notificationId: Int
                get() = NotificationIdGenerator.idForCreditCardExpired(paymentOption)

            override fun shouldBeExact(): Boolean = false
        }
    }

    /**
     * The id depends only on the beacon event's productVariantId, so another event with the same
     * variant gets the same id.
     */
    data class EnteredBeaconZone(val beaconEvent: BeaconEvent) : NotificationType() {
        override fun getNotification(context: Context): Notification {
            return NotificationFactory.buildEnteredParkingZoneNotification(context, beaconEvent)
        }

        override val notificationId: Int
            get() = NotificationIdGenerator.idForEnteredBeaconZone(beaconEvent.productVariantId)
    }

    data class Push(val pushMessage: PushMessage) : NotificationType() {
        override fun getNotification(context: Context): Notification {
            return NotificationFactory.buildPushNotification(context, pushMessage)
        }

        override val notificationId: Int
            get() = NotificationIdGenerator.idForPush(pushMessage)
    }

    data class ParkingStatus(val parking: Parking) : NotificationType() {
        override fun getNotification(context: Context): Notification {
            return NotificationFactory.buildParkingStatusNotification(context, parking)
        }

        override val notificationId: Int
            get() = NotificationIdGenerator.idForParkingStatus(parking)
    }


    companion object {

        /**
         * Both offsets are in milliseconds because they are subtracted directly from Date.time
         * values.
         */
        private val PARKING_EXPIRES_THRESHOLD_MS = TimeUnit.MINUTES.toMillis(10)
        private val CREDIT_CARD_REMINDER_THRESHOLD_MS = TimeUnit.DAYS.toMillis(20)

        /**
         * Shared by serialize() and deserialize(), so both sides use the same "type"/"properties"
         * wrapper.
         */
        private val gson = GsonBuilder()
                .registerTypeAdapter(NotificationType::class.java, NotificationTypeAdapter())
                .create()

        /**
         * Gson returns null for null input. Malformed JSON or an unknown class is printed,
         * recorded in Crashlytics and also turned into null, so callers must handle null rather
         * than catch exceptions.
         */
        @JvmStatic
        fun deserialize(data: String?): NotificationType? {
            return try {
                gson.fromJson(data, NotificationType::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            }
        }
    }
}
