/*
 * Acts on a parsed push message. It first decides, from the event type and whether the app is in
 * the background, if a notification is shown, then applies the event to local state and broadcasts
 * it. Stop and cancel events mark the stored parking as stopped and clear its notifications.
 * PARKING_STARTED can start a background status check; only the latest such task is kept, and any
 * previous one is cancelled before a new one starts.
 */
package no.evralia.cardboard.push.message;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import no.evralia.cardboard.main.parking.Parking;
import no.evralia.cardboard.main.parking.comm.ParkingFacade;
import no.evralia.cardboard.main.parking.store.ParkingStore;
import no.evralia.cardboard.notify.NotificationFacade;
import no.evralia.cardboard.push.broadcast.PushEventBroadcaster;
import no.evralia.cardboard.utils.ExtensionsKt;
import no.evralia.cardboard.utils.ParkoActivityManager;

public class PushMessageHandler {
    private final Context context;
    private final NotificationFacade notificationFacade;
    /**
     * Most recent status task, replaced on each start so that the earlier one can be cancelled.
     */
    private StatusParkingTask statusParkingTask;

    public PushMessageHandler(Context context) {
        this.context = context;
        this.notificationFacade = new NotificationFacade(context);
    }

    /**
     * The caller must pass a message with a non-null event, or this throws IllegalStateException;
     * the listener service filters such messages out beforehand.
     */
    public void handlePushMessage(PushMessage pushMessage) {
        if (pushMessage.pushEvent == null) {
            throw new IllegalStateException("Got push message, but pushEvent was null.");
        }

        if (shouldShowNotification(pushMessage)) {
            if (!appIsInBackground()) {
                if (pushMessage.pushEvent.type.equals(PushMessageType.PARKING_STARTED)) {
                    // The cast holds because the factory builds PARKING_STARTED events only as
                    // ParkingPushEvent.
                    ParkingPushEvent pushEvent = (ParkingPushEvent) pushMessage.pushEvent;
                    executeStatusParkingTask(pushEvent.parkingId);
                }
            }
            showPushMessageNotification(pushMessage);
        }

        // Runs whether or not a notification was shown, so every event reaches local state
        // handling and the broadcast.
        handlePushEvent(pushMessage.pushEvent);
    }

    private void showPushMessageNotification(PushMessage pushMessage) {
        notificationFacade.showPushMessageNotification(pushMessage);
    }

    /**
     * An empty body never gives a notification. Payment types and MESSAGE_SHOW_ALWAYS always show;
     * parking, permit, charging and background-only messages show only while the app is in the
     * background. Any other type gives false.
     */
    private boolean shouldShowNotification(PushMessage pushMessage) {
        if (!TextUtils.isEmpty(pushMessage.body)) {
            PushEvent pushEvent = pushMessage.pushEvent;
            if (pushEvent instanceof ParkingPushEvent) {
                return appIsInBackground();
            } else if (pushEvent instanceof PermitPushEvent) {
                return appIsInBackground();
            } else {
                PushMessageType type = pushEvent.type;
                if (type == PushMessageType.PAYMENT_FAILING || type == PushMessageType.PAYMENT_FAILED) {
                    return true;
                } else if (type == PushMessageType.MESSAGE_SHOW_WHEN_BACKGROUND) {
                    return appIsInBackground();
                } else if (type == PushMessageType.MESSAGE_SHOW_ALWAYS) {
                    return true;
                } else if (pushEvent instanceof ChargingPushEvent) {
                    return appIsInBackground();
                }
            }
        }
        return false;
    }

    /**
     * Queried afresh on every call rather than cached, so two calls during one message can
     * disagree.
     */
    private boolean appIsInBackground() {
        return !ParkoActivityManager.isAppInForeground(context, 100);
    }

    /**
     * Only PARKING_STOPPED and PARKING_CANCELLED change stored state here. Every event, these
     * included, is then broadcast.
     */
    private void handlePushEvent(PushEvent pushEvent) {
        if (pushEvent instanceof ParkingPushEvent) {
            ParkingPushEvent parkingPushEvent = (ParkingPushEvent) pushEvent;
            switch (pushEvent.type) {
                case PARKING_STOPPED:
                case PARKING_CANCELLED:
                    setParkingStopped(parkingPushEvent.parkingId);
                    break;
            }
        }

        PushEventBroadcaster.send(context, pushEvent);
    }

    /**
     * Loads the parking by ID, sets it as stop confirmed and writes it back. An unknown ID is
     * ignored, and its notifications are then left untouched.
     */
    private void setParkingStopped(String parkingId) {
        ParkingStore parkingStore = new ParkingStore();
        Parking parking = parkingStore.findParking(parkingId);
        if (parking != null) {
            parking.setStopConfirmed(true);
            parkingStore.addOrUpdate(parking);

            notificationFacade.cancelAllNotificationsForParking(parking);
        }
    }

    /**
     * Cancelling first means at most one status task is referenced at a time.
     */
    private void executeStatusParkingTask(String parkingId) {
        cancelStatusParkingTask();

        statusParkingTask = new StatusParkingTask(context);
        statusParkingTask.execute(parkingId);
    }

    private void cancelStatusParkingTask() {
        if (statusParkingTask != null) {
            // Passing true lets AsyncTask interrupt the worker thread if the check is already
            // running.
            statusParkingTask.cancel(true);
        }
    }

    /**
     * Static nested class, so it holds no reference to the handler. It runs checkParkingStatus off
     * the main thread and reports failures to Crashlytics instead of throwing.
     */
    private static class StatusParkingTask extends AsyncTask<String, Void, Void> {
        private final ParkingFacade parkingFacade;

        StatusParkingTask(Context context) {
            parkingFacade = new ParkingFacade(context);
        }

        @Override
        protected Void doInBackground(String... params) {
            // Expects the single parking ID passed in by executeStatusParkingTask.
            String parkingId = params[0];
            try {
                parkingFacade.checkParkingStatus(parkingId);
            } catch (Exception e) {
                e.printStackTrace();
                ExtensionsKt.logEventToCrashlytics(e);
            }
            return null;
        }
    }
}
