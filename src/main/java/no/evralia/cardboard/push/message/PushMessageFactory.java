/*
 * Parses a push data map into a PushMessage. The type string is first mapped to a PushMessageType,
 * and the type's group then decides which ID key is read and which PushEvent subclass is built.
 * Other resolved types get a plain PushEvent. The result is null when the map is null or no type
 * resolves, and it carries a null event when a required ID is empty.
 */
package no.evralia.cardboard.push.message;

import android.text.TextUtils;

import java.util.Map;

import no.evralia.cardboard.utils.ParkoLog;

public class PushMessageFactory {
    private final static ParkoLog logger = new ParkoLog();

    /**
     * Values are cast to String, so a non-String value under any of the read keys throws
     * ClassCastException. Example: {type="102", x-parkingId="7"} yields PARKING_STOPPED with a
     * ParkingPushEvent for "7", even with no body.
     */
    public static PushMessage buildFromMap(Map data) {
        PushMessage pushMessage = null;
        if (data != null) {
            String subject = (String) data.get("subj");
            String body = (String) data.get("body");
            String type = (String) data.get("type");
            String parkingId = (String) data.get("x-parkingId");
            String permitId = (String) data.get("x-permitId");
            String chargingRef = (String) data.get("x-chargingRef");
            // The charging reference is read but not written to this debug line.
            writeLogLine(subject, body, type, parkingId, permitId);

            // Body is passed so that a message with no recognised type but some body text still
            // becomes MESSAGE_SHOW_WHEN_BACKGROUND.
            PushMessageType pushMessageType = toPushMessageType(type, body);
            if (isParkingEvent(pushMessageType)) {
                // Without a parking ID the message carries no event.
                ParkingPushEvent pushEvent = null;
                if (!TextUtils.isEmpty(parkingId)) {
                    pushEvent = new ParkingPushEvent(pushMessageType, parkingId);
                }
                pushMessage = new PushMessage(subject, body, pushEvent);
            } else if (isPermitEvent(pushMessageType)) {
                PermitPushEvent pushEvent = null;
                if (!TextUtils.isEmpty(permitId)) {
                    pushEvent = new PermitPushEvent(pushMessageType, permitId);
                }
                pushMessage = new PushMessage(subject, body, pushEvent);
            } else if (isChargingEvent(pushMessageType)) {
                ChargingPushEvent pushEvent = null;
                if (!TextUtils.isEmpty(chargingRef)) {
                    pushEvent = new ChargingPushEvent(pushMessageType, chargingRef);
                }
                pushMessage = new PushMessage(subject, body, pushEvent);
            } else if (pushMessageType != null) {
                PushEvent pushEvent = new PushEvent(pushMessageType);
                pushMessage = new PushMessage(subject, body, pushEvent);
            }
        }
        return pushMessage;
    }

    /**
     * Logs at debug level through ParkoLog, including the subject and body text.
     */
    private static void writeLogLine(String subject, String body, String type, String parkingId, String permitId) {
        logger.d(String.format("Push (subj=%s, body=%s, type=%s, x-parkingId=%s, x-permitId=%s)", subject, body,
                type, parkingId, permitId));
    }

    /**
     * Codes are matched as exact strings, so "0101" or " 101" do not match. An unknown or empty
     * code falls through to the body check: type "999" with body "Hi" gives
     * MESSAGE_SHOW_WHEN_BACKGROUND, and with an empty body it gives null.
     */
    private static PushMessageType toPushMessageType(String typeString, String body) {
        if (!TextUtils.isEmpty(typeString)) {
            if (typeString.equals("1")) {
                return PushMessageType.MESSAGE_SHOW_ALWAYS;
            } else if (typeString.equals("101")) {
                return PushMessageType.PARKING_STARTED;
            } else if (typeString.equals("102")) {
                return PushMessageType.PARKING_STOPPED;
            } else if (typeString.equals("103")) {
                return PushMessageType.PARKING_EXTENDED;
            } else if (typeString.equals("104")) {
                return PushMessageType.PARKING_CANCELLED;
            } else if (typeString.equals("105")) {
                return PushMessageType.PARKING_UPDATED;
            } else if (typeString.equals("201")) {
                return PushMessageType.PERMIT_CREATED;
            } else if (typeString.equals("202")) {
                return PushMessageType.PERMIT_CANCELLED;
            } else if (typeString.equals("203")) {
                return PushMessageType.PERMIT_CHANGED;
            } else if (typeString.equals("301")) {
                return PushMessageType.PAYMENT_FAILING;
            } else if (typeString.equals("302")) {
                return PushMessageType.PAYMENT_FAILED;
            } else if (typeString.equals("401")) {
                return PushMessageType.CHARGING_STATUS_UPDATE;
            }
        }
        return !TextUtils.isEmpty(body) ? PushMessageType.MESSAGE_SHOW_WHEN_BACKGROUND : null;
    }

    /**
     * Each group check returns false for null, so an unresolved type falls through every branch in
     * buildFromMap.
     */
    private static boolean isParkingEvent(PushMessageType type) {
        if (type != null) {
            switch (type) {
                case PARKING_STARTED:
                case PARKING_STOPPED:
                case PARKING_EXTENDED:
                case PARKING_CANCELLED:
                case PARKING_UPDATED:
                    return true;
            }
        }
        return false;
    }

    private static boolean isPermitEvent(PushMessageType type) {
        if (type != null) {
            switch (type) {
                case PERMIT_CREATED:
                case PERMIT_CANCELLED:
                case PERMIT_CHANGED:
                    return true;
            }
        }

        return false;
    }

    private static boolean isChargingEvent(PushMessageType type) {
        if (type != null) {
            if (type == PushMessageType.CHARGING_STATUS_UPDATE) {
                return true;
            }
        }

        return false;
    }
}
