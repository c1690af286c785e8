/*
 * Each test starts an AppDriver with notification posting granted and exact alarms allowed. Tests
 * that need exact alarms off switch them off before logging in, because scheduling reads the flag.
 * push builds a RemoteMessage and hands it to a new messaging service, and fire passes a scheduled
 * alarm's saved intent to NotificationReceiver. setInForeground fakes process importance, and it
 * must be set before a push or alarm because the app reads it at delivery. Assertions read
 * Robolectric's shadow alarm manager, notification manager and broadcast log.
 */
package no.evralia.cardboard.push;

import static no.evralia.cardboard.AppDriver.click;
import static no.evralia.cardboard.AppDriver.find;
import static no.evralia.cardboard.AppDriver.follow;
import static no.evralia.cardboard.AppDriver.nextIntent;
import static no.evralia.cardboard.AppDriver.open;
import static no.evralia.cardboard.AppDriver.type;
import static no.evralia.cardboard.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;


import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import no.evralia.cardboard.AppDriver;
import no.evralia.cardboard.StartupActivity;
import no.evralia.cardboard.alarms.ExactAlarmPermissionActivity;
import no.evralia.cardboard.login.LoginActivity;
import no.evralia.cardboard.main.MainActivity;
import no.evralia.cardboard.main.parking.Parking;
import no.evralia.cardboard.main.parking.StoreFront;
import no.evralia.cardboard.main.parking.comm.ParkingFacade;
import no.evralia.cardboard.main.parking.store.ParkingStore;
import no.evralia.cardboard.main.payment.PaymentListActivity;
import no.evralia.cardboard.main.payment.PaymentOption;
import no.evralia.cardboard.main.payment.store.PaymentOptionStore;
import no.evralia.cardboard.notify.NotificationReceiver;
import no.evralia.cardboard.push.broadcast.PushEventBroadcaster;
import no.evralia.cardboard.push.register.PushFacadeFactory;
import no.evralia.cardboard.utils.date.DateFormatter;
import no.evralia.cardboard.view.ExactAlarmCardView;
import no.evralia.cardboard.view.ProgressButtonRounded;
import no.evralia.parko.fredrikstad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * Push messages, scheduled parking and card notifications, boot and the exact-alarm permission.
 * Firebase's and the alarm service's parts are done here as the device would: a RemoteMessage is
 * handed to the messaging service, a due alarm's broadcast is handed to its receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndAlarmTest {

    private static final String PHONE = "+4791234567";
    private final Application context = RuntimeEnvironment.getApplication();
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Without this grant, posted notifications would be missing from the checks below.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private MainActivity logInReturningUser() {
        app.server.registeredAccount(PHONE);
        return follow(app.logIn(PHONE), MainActivity.class);
    }

    /**
     * A parking the app started, through its own facade (the parking endpoints are another
     * area's): stored, its status shown and its reminder and end scheduled.
     */
    private static Parking startedParking(String id, long secondsRemaining) {
        // Every parking uses the same registration number, and its zone id is derived from the
        // parking id.
        Parking parking = new Parking(id, "AB12345", "zone-" + id, StoreFront.PARKO_APP);
        parking.displayZoneId = "101";
        // A negative count puts the end in the past, as the P-3 case uses.
        parking.setTotalSecondsRemaining(secondsRemaining);
        ParkingFacade facade = new ParkingFacade(RuntimeEnvironment.getApplication());
        facade.addOrUpdate(parking);
        // Schedules the reminder and end alarms and posts the status notification. The 10 here
        // matches the reminder that the timed test finds ten minutes before the end.
        facade.launchStartParkingNotifications(parking, 10L);
        return parking;
    }

    /** What Firebase does when a data message arrives. */
    private static void push(String... keysAndValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("fcm@parko");
        // Arguments are read as key/value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Each message gets a freshly set-up service, and onMessageReceived is called directly.
        Robolectric.setupService(ParkoGcmListenerService.class).onMessageReceived(message.build());
    }

    /** Whether the app counts as in the foreground (ParkoActivityManager reads the processes). */
    private void setInForeground(boolean foreground) {
        // A single process carries the app's package name, and its importance is FOREGROUND or
        // CACHED. setProcesses replaces the list, so the last call wins.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), 1, new String[]{context.getPackageName()});
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The notification on the given channel (its name's last part, e.g. PARKING_REMINDER). */
    private Notification shown(String channel) {
        for (Notification notification : notifications()) {
            // For example, PARKING_REMINDER matches a channel id ending in
            // ".PARKING_REMINDER_CHANNEL_ID_v2", and the first match is returned.
            if (notification.getChannelId().endsWith("." + channel + "_CHANNEL_ID_v2")) {
                return notification;
            }
        }
        throw new AssertionError("no " + channel + " notification");
    }

    private static String text(Notification notification) {
        // String.valueOf turns a missing text into "null" instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private int pushBroadcasts() {
        int count = 0;
        for (Intent intent : shadowOf(context).getBroadcastIntents()) {
            // Counts every push-event broadcast recorded since the test began, not only those from
            // the last push.
            if (PushEventBroadcaster.INSTANCE.getACTION_PUSH_EVENT().equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    /** What the alarm service does when an alarm is due: its broadcast reaches the receiver. */
    private void fire(ScheduledAlarm alarm) {
        // A new receiver gets the PendingIntent's saved intent, so the same alarm can be fired
        // more than once, as the P-3 case does.
        new NotificationReceiver().onReceive(context, shadowOf(alarm.operation).getSavedIntent());
    }

    @Test
    public void aNewTokenFromFirebaseIsRegisteredWithTheServer() throws Exception {
        // The device id is read once the login has finished, so the registration below can be
        // looked up by it.
        String deviceId = PushFacadeFactory.getDeviceId(logInReturningUser());
        AppDriver.firebaseIssuesToken("fcm-token-2");
        // Firebase's delivery: its broadcast processor binds to the service that the package
        // manager resolves for MESSAGING_EVENT (the system's part: that service's binder).
        Intent bind = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        // Resolves which service class the manifest registers for MESSAGING_EVENT, builds it, and
        // registers its binder, so the processor's bindService reaches it.
        String service = context.getPackageManager().resolveService(bind, 0).serviceInfo.name;
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, service),
                Robolectric.buildService(Class.forName(service).asSubclass(Service.class), bind).create().get().onBind(bind));
        // A NEW_TOKEN intent is handed to the processor the way Firebase delivers it.
        new FcmBroadcastProcessor(context).process(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-2"));
        // Waits until the server's registration for this device holds the new token.
        waitUntil("the new token's registration", () -> app.server.mainScreen.pushRegistration(deviceId) != null
                && "fcm-token-2".equals(app.server.mainScreen.pushRegistration(deviceId).pushToken));
    }

    @Test
    public void aStoppedPushMarksTheParkingStoppedAndCancelsItsNotifications() {
        logInReturningUser();
        startedParking("P-1", 3600);
        // The started parking leaves the reminder and end alarms and one status notification.
        assertEquals(2, alarms().size());
        assertEquals(1, notifications().size());

        setInForeground(true);
        push("type", "102", "x-parkingId", "P-1", "subj", "Parking stopped", "body", "Your parking in zone 101 has stopped.");

        assertTrue(new ParkingStore().findParking("P-1").isStopConfirmed());
        // The stop cancels both alarms. The status notification is removed as well, which is why
        // the count below is zero.
        assertEquals(0, alarms().size());
        // In the foreground the app shows no notification of its own for a parking push.
        assertEquals(0, notifications().size());
        // The stop is passed on to the app as exactly one push-event broadcast.
        assertEquals(1, pushBroadcasts());
    }

    @Test
    public void pushRulesDecideWhatIsShownAndWhatIsDropped() {
        logInReturningUser();
        setInForeground(true);
        push("type", "1", "subj", "News", "body", "New zones from Monday.");
        push("type", "999", "body", "Only when in the background.");
        push("type", "201", "body", "Your permit is ready.");
        // Of the three pushes sent in the foreground, only the first is posted as a notification.
        assertEquals(1, notifications().size());
        assertEquals("New zones from Monday.", text(notifications().get(0)));
        // The permit push without x-permitId is dropped; the other two are broadcast.
        assertEquals(2, pushBroadcasts());

        setInForeground(false);
        push("type", "103", "x-parkingId", "P-9", "body", "Your parking was extended.");
        push("body", "Message without a type.");
        // In the background both the parking push and the one without a type are posted. The
        // earlier notification stays, so the total reaches three.
        assertEquals(3, notifications().size());
    }

    @Test
    public void aPaymentPushOpensThePaymentListThroughStartup() {
        logInReturningUser();
        setInForeground(true);
        push("type", "302", "subj", "Payment failed", "body", "We could not charge your card.");

        Notification notification = notifications().get(0);
        assertEquals("Payment failed", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // The tap intent saved in the PendingIntent targets StartupActivity, and starting it
        // routes to the payment list.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartupActivity.class.getName(), tapped.getComponent().getClassName());
        follow(open(StartupActivity.class, tapped), PaymentListActivity.class);
    }

    @Test
    public void aTimedParkingSchedulesItsReminderAndEndAndTheReceiverShowsThem() {
        logInReturningUser();
        Parking parking = startedParking("P-2", TimeUnit.MINUTES.toSeconds(30));

        assertEquals(2, alarms().size());
        // The test relies on the reminder being listed before the end alarm.
        ScheduledAlarm reminder = alarms().get(0);
        ScheduledAlarm ended = alarms().get(1);
        // A 30-minute parking has its end 30 minutes out, and the reminder fires 10 minutes
        // earlier, 20 minutes after the start.
        assertEquals(parking.endDate.getTime() - TimeUnit.MINUTES.toMillis(10), reminder.getTriggerAtMs());
        assertEquals(parking.endDate.getTime(), ended.getTriggerAtMs());
        // Exact scheduling goes through an alarm clock, so AlarmClockInfo is present.
        assertNotNull("exact alarms are alarm clocks", reminder.getAlarmClockInfo());

        fire(reminder);
        // The reminder text is filled with the registration number and "10" minutes.
        assertEquals(String.format(context.getString(R.string.notification_parking_expires_in), "AB12345", "10"),
                text(shown("PARKING_REMINDER")));

        // A parking that ended two minutes ago is still announced, but only in the background.
        Parking over = startedParking("P-3", -120);
        // The newest alarm in the list is P-3's end alarm.
        ScheduledAlarm overEnded = alarms().get(alarms().size() - 1);
        assertEquals(over.endDate.getTime(), overEnded.getTriggerAtMs());
        setInForeground(true);
        fire(overEnded);
        // In the foreground, firing the end alarm posts nothing on the ended channel.
        assertFalse(notifications().stream().anyMatch(n -> n.getChannelId().contains("PARKING_ENDED")));
        setInForeground(false);
        fire(overEnded);
        // In the background, the same alarm posts a text naming the formatted end time.
        assertEquals(context.getString(R.string.notification_parking_expired,
                DateFormatter.getFormattedDateTime(over.endDate.getTime(), true)), text(shown("PARKING_ENDED")));
    }

    @Test
    public void withoutExactAlarmsTheReminderIsInexactAndSaysTheEndTime() {
        // Set before login so that every scheduling call afterwards sees exact alarms refused.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        logInReturningUser();
        Parking parking = startedParking("P-4", TimeUnit.MINUTES.toSeconds(30));
        ScheduledAlarm reminder = alarms().get(0);
        // The inexact reminder has no AlarmClockInfo but may fire while idle, and its text names
        // the end time instead of the minutes left.
        assertNull(reminder.getAlarmClockInfo());
        assertTrue(reminder.isAllowWhileIdle());
        fire(reminder);
        assertEquals(String.format(context.getString(R.string.notification_parking_expires_at), "AB12345",
                DateFormatter.getFormattedDateTime(parking.endDate.getTime(), true)), text(shown("PARKING_REMINDER")));
    }

    @Test
    public void bootReschedulesTheCardsAndFetchesActiveParkings() {
        logInReturningUser();
        // A saved card that expires 200 days from now.
        Date expiry = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(200));
        new PaymentOptionStore().addOrUpdate(new PaymentOption("card-1", "Visa 4242", "Visa", expiry, true, null, null, null));
        // Earlier fetches are counted, so the wait below requires a new one.
        int parkingFetches = Collections.frequency(app.server.requests(), "GET parking/active");

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // After the boot broadcast, the one saved card accounts for two scheduled alarms.
        waitUntil("the card notifications", () -> alarms().size() == 2);
        for (ScheduledAlarm alarm : alarms()) {
            assertNull("card alarms are inexact", alarm.getAlarmClockInfo());
            // Card alarms are neither exact nor allowed while idle, unlike the parking reminders.
            assertFalse(alarm.isAllowWhileIdle());
        }
        waitUntil("the active parkings", () -> Collections.frequency(app.server.requests(), "GET parking/active") > parkingFetches);
    }

    @Test
    public void withoutExactAlarmsHomeUrgesOnceThenShowsTheBannerAndAGrantReschedules() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        MainActivity main = logInReturningUser();
        // With exact alarms refused, home starts the permission screen right after login, and that
        // screen offers a skip button.
        ExactAlarmPermissionActivity first = follow(main, ExactAlarmPermissionActivity.class);
        assertEquals(context.getString(R.string.exact_alarm_permission_skip_button),
                ((ProgressButtonRounded) first.findViewById(R.id.skipButton)).getText());

        // The same resume put the banner on the home screen; it opens the screen again, then settings.
        MainActivity home = main;
        // Waits for the home screen to show the exact-alarm banner.
        waitUntil("the banner", () -> find(home.getWindow().getDecorView(), ExactAlarmCardView.class) != null);
        click(home, ExactAlarmCardView.class);
        ExactAlarmPermissionActivity fromBanner = follow(home, ExactAlarmPermissionActivity.class);
        click(fromBanner, R.id.openSettingsButton);
        // The settings button fires the system's exact-alarm request intent.
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, nextIntent(fromBanner).getAction());

        int parkingFetches = Collections.frequency(app.server.requests(), "GET parking/active");
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Granting exact alarms and broadcasting the state change makes the app fetch active
        // parkings again so it can reschedule them.
        context.sendBroadcast(new Intent(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED));
        waitUntil("the parkings to be re-scheduled", () -> Collections.frequency(app.server.requests(), "GET parking/active") > parkingFetches);
    }
}
