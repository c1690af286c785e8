/*
 * Gates analytics event logging on a stored consent choice and offers a dialog that collects that
 * choice. showFirebaseLoggingDecisionDialogIfNecessary reads FirebaseAnalyticsAgreementStore, and
 * while the state is UNDECIDED it shows an accept/deny dialog whose buttons save YES or NO and
 * then notify the caller. Most public methods build an optional Bundle of parameters and pass a
 * fixed event name to logEvent, which sends only when the stored state is YES and re-reads the
 * preferences on every call. The captcha methods use logEventForce instead, so they are sent
 * whatever the stored choice. Two static fields hold shared state: the analytics instance last
 * fetched and the dialog currently built.
 */
package no.evralia.cardboard.firebaseanalytics;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;

import no.evralia.cardboard.login.captcha.CaptchaResult;
import no.evralia.cardboard.utils.MathHandler;
import no.evralia.cardboard.utils.messages.DialogFactoryV2;
import no.evralia.parko.fredrikstad.R;

public class FbAnalytics {
    /**
     * Reassigned from FirebaseAnalytics.getInstance on every send or property write rather than
     * created once, so no setup call is needed before any logging method.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    /**
     * Assigned when the consent dialog is built and read later inside its button callbacks to
     * dismiss it. This works because show() runs only after the assignment, so no button can be
     * clicked while the field is still unset.
     */
    private static AlertDialog dialog;

    /**
     * Returns true when the dialog was shown (stored state UNDECIDED) and false otherwise. The
     * agreement callback never fires during this call, only after a later button click. On the
     * false path the partner id property is written, but setUserPropertyPartnerId skips it unless
     * the state is YES, so a stored NO leaves it unset; accepting in the dialog does not set it
     * here.
     */
    public static boolean showFirebaseLoggingDecisionDialogIfNecessary(Context context, AgreementDialogCallback agreementDialogCallback) {
        if (isLoggingEnabledUndecided(context)) {
            dialog = DialogFactoryV2.showAcceptOrDenyDialog(
                    context,
                    null,
                    context.getString(R.string.firebase_analytics_agreement_dialog_title),
                    context.getString(R.string.firebase_analytics_agreement_dialog_message),
                    context.getString(R.string.accept),
                    context.getString(R.string.deny),
                    () -> {
                        // The choice is saved before the caller's callback runs, so any logging
                        // done inside onAcceptClicked already sees YES and is sent.
                        acceptedClicked(context);
                        agreementDialogCallback.onAcceptClicked();
                        dialog.dismiss();
                        return null;
                    },
                    () -> {
                        // Saved before the callback, so any logging inside onDenyClicked is
                        // already suppressed.
                        denyClicked(context);
                        agreementDialogCallback.onDenyClicked();
                        dialog.dismiss();
                        return null;
                    });
            dialog.show();
            return true;
        }
        // The partner id is a fixed value here rather than one supplied by the caller.
        setUserPropertyPartnerId(context, "fredrikstad");
        return false;
    }

    /**
     * Each helper opens a new store over the same named preferences file, so nothing is cached
     * between these reads and writes.
     */
    private static void acceptedClicked(Context context) {
        FirebaseAnalyticsAgreementStore fbs = new FirebaseAnalyticsAgreementStore(context);
        fbs.save(FirebaseAnalyticsAgreementStore.FirebaseAnalyticsAcceptanceState.YES);
    }

    private static void denyClicked(Context context) {
        FirebaseAnalyticsAgreementStore fbs = new FirebaseAnalyticsAgreementStore(context);
        fbs.save(FirebaseAnalyticsAgreementStore.FirebaseAnalyticsAcceptanceState.NO);
    }

    /**
     * Only YES enables logging; both UNDECIDED and NO suppress every event sent through logEvent.
     */
    private static boolean isLoggingEnabled(Context context) {
        FirebaseAnalyticsAgreementStore fbs = new FirebaseAnalyticsAgreementStore(context);
        return fbs.get() == FirebaseAnalyticsAgreementStore.FirebaseAnalyticsAcceptanceState.YES;
    }

    /**
     * True only for UNDECIDED, which is the sole condition under which the consent dialog is
     * shown.
     */
    private static boolean isLoggingEnabledUndecided(Context context) {
        FirebaseAnalyticsAgreementStore fbs = new FirebaseAnalyticsAgreementStore(context);
        return fbs.get() == FirebaseAnalyticsAgreementStore.FirebaseAnalyticsAcceptanceState.UNDECIDED;
    }


    /**
     * Like logEvent, this writes nothing unless the stored state is YES; the value is stored under
     * the user property key partnerId.
     */
    public static void setUserPropertyPartnerId(Context context, String partnerId) {
        if (isLoggingEnabled(context)) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.setUserProperty("partnerId", partnerId);
        }
    }


    public static void logShowParkingForm(Context context) {
        logEvent(context, "ShowParkingForm", null);
    }


    public static void logShowChargingForm(Context context) {
        logEvent(context, "ShowChargingForm", null);
    }

    public static void logShowSelectPayment(Context context) {
        logEvent(context, "ShowSelectPayment", null);
    }

    /**
     * isContinuousParking is sent as the string "true" or "false" rather than as a boolean, and
     * amount is passed through unchanged as a long under the key value.
     */
    public static void logDoStartParking(Context context, boolean isContinuousParking, String zone, long amount) {
        Bundle bundle = new Bundle();
        bundle.putString("continous", isContinuousParking ? "true" : "false");
        bundle.putString("zone", zone);
        bundle.putLong("value", amount);
        logEvent(context, "DoStartParking", bundle);
    }

    /**
     * Uses the same parameters and encoding as logDoStartParking; only the event name differs.
     */
    public static void logDoStartParkingInAutomaticZone(Context context, boolean isContinuousParking, String zone, long amount) {
        Bundle bundle = new Bundle();
        bundle.putString("continous", isContinuousParking ? "true" : "false");
        bundle.putString("zone", zone);
        bundle.putLong("value", amount);
        logEvent(context, "DoStartParkingInAutomaticZone", bundle);
    }

    /**
     * numberOfParkings is sent as an int under the key activeParkings.
     */
    public static void logDoStartMultipleParkings(Context context, int numberOfParkings) {
        Bundle bundle = new Bundle();
        bundle.putInt("activeParkings", numberOfParkings);
        logEvent(context, "DoStartMultipleParkings", bundle);
    }

    public static void logDoStartParkingMapClick(Context context) {
        logEvent(context, "DoStartParkingMapClick", null);
    }

    public static void logDoInfoClickInZoneList(Context context) {
        logEvent(context, "DoInfoClickInZoneList", null);
    }

    public static void logDoMapListToggle(Context context) {
        logEvent(context, "DoMapListToggle", null);
    }

    public static void logDoListMapToggle(Context context) {
        logEvent(context, "DoListMapToggle", null);
    }

    public static void logParkingFacilitySessionDuration(Context context, int sessionDuration) {
        Bundle bundle = new Bundle();
        bundle.putInt("sessionDuration", sessionDuration);
        logEvent(context, "ParkingFacilitySessionDuration", bundle);
    }

    public static void logDoParkingFacilityMapClick(Context context, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        logEvent(context, "DoParkingFacilityMapClick", bundle);
    }

    /**
     * The event name sent is DoParkingLayerPointMapClick, which differs from the method name.
     */
    public static void logDoLayerPointMapClick(Context context, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        logEvent(context, "DoParkingLayerPointMapClick", bundle);
    }

    public static void logDoParkingFacilityListClick(Context context, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        logEvent(context, "DoParkingFacilityListClick", bundle);
    }

    public static void logDoSelectZoneWithFilter(Context context) {
        logEvent(context, "DoSelectZoneWithFilter", null);
    }

    /**
     * Uses the same key and int type as logParkingFacilitySessionDuration; only the event name
     * differs.
     */
    public static void logStartParkingSessionDuration(Context context, int sessionDuration) {
        Bundle bundle = new Bundle();
        bundle.putInt("sessionDuration", sessionDuration);
        logEvent(context, "StartParkingSessionDuration", bundle);
    }

    public static void logDoStartCharging(Context context, String zoneId) {
        Bundle bundle = new Bundle();
        bundle.putString("chargingZone", zoneId);
        logEvent(context, "DoStartCharging", bundle);
    }

    /**
     * Unlike logDoStopCharging, value is sent as given, with no scaling.
     */
    public static void logDoStopParking(Context context, double value) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", value);
        logEvent(context, "DoStopParking", bundle);
    }

    /**
     * A positive value is divided by 100 and passed, together with 2, to MathHandler.round before
     * being sent as a double; zero or a negative value is sent unchanged. For example, 12345
     * becomes round(123.45, 2), while -50 is sent as -50.0.
     */
    public static void logDoStopCharging(Context context, long value) {
        Bundle bundle = new Bundle();
        double doubleValue = value;
        bundle.putDouble("value", value > 0 ? MathHandler.round(doubleValue / 100, 2) : doubleValue);
        logEvent(context, "DoStopCharging", bundle);
    }

    public static void logPermitPageElementNextClicked(Context context) {
        logEvent(context, "PermitPageElementNextClicked", null);
    }

    public static void logPermitPageElementChecked(Context context) {
        logEvent(context, "PermitPageElementChecked", null);
    }

    /**
     * The event name sent is PermitPageElementStraightToPurchaseClicked, which is longer than the
     * method name.
     */
    public static void logPermitPageElementPurchaseClicked(Context context) {
        logEvent(context, "PermitPageElementStraightToPurchaseClicked", null);
    }

    public static void logShowProductForm(Context context) {
        logEvent(context, "ShowProductForm", null);
    }

    public static void logShowProductSummary(Context context) {
        logEvent(context, "ShowProductSummary", null);
    }

    public static void logShowProductTerms(Context context) {
        logEvent(context, "ShowProductTerms", null);
    }

    public static void logDoAcceptLocationPermission(Context context) {
        logEvent(context, "DoAcceptLocationPermission", null);
    }

    public static void logDoDeclineLocationPermission(Context context) {
        logEvent(context, "DoDeclineLocationPermission", null);
    }

    /**
     * duration is an int that putLong widens to long, so sessionDuration is sent as a long here
     * but as an int in logStartParkingSessionDuration.
     */
    public static void logDoPurchaseProduct(Context context, double price, int duration) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", price);
        bundle.putLong("sessionDuration", duration);
        logEvent(context, "DoPurchaseProduct", bundle);
    }

    public static void logDoDeleteProduct(Context context) {
        logEvent(context, "DoDeleteProduct", null);
    }

    public static void logDoCancelProduct(Context context) {
        logEvent(context, "DoCancelProduct", null);
    }

    public static void logDoEditProduct(Context context) {
        logEvent(context, "DoEditProduct", null);
    }

    public static void logDoUnlockProduct(Context context) {
        logEvent(context, "DoUnlockProduct", null);
    }

    public static void logDoPermitActionUpdatePaymentMethod(Context context) {
        logEvent(context, "DoPermitActionUpdatePaymentMethod", null);
    }

    public static void logDoPermitActionShowDialogMethod(Context context) {
        logEvent(context, "DoPermitActionShowDialogMethod", null);
    }

    /**
     * The event name sent uses a capital T in RealTime, unlike the method name.
     */
    public static void logDoPermitActionShowRealtimeDialogMethod(Context context) {
        logEvent(context, "DoPermitActionShowRealTimeDialogMethod", null);
    }

    public static void logShowPaymentMethods(Context context) {
        logEvent(context, "ShowPaymentMethods", null);
    }

    public static void logDoAddPayment(Context context) {
        logEvent(context, "DoAddPayment", null);
    }

    public static void logDoDeletePayment(Context context) {
        logEvent(context, "DoDeletePayment", null);
    }

    public static void logDoAddVehicle(Context context) {
        logEvent(context, "DoAddVehicle", null);
    }

    public static void logShowOrderHistory(Context context) {
        logEvent(context, "ShowOrderHistory", null);
    }

    public static void logShowOrderDetails(Context context) {
        logEvent(context, "ShowOrderDetails", null);
    }

    public static void logDoSendOrderReceipt(Context context) {
        logEvent(context, "DoSendOrderReceipt", null);
    }

    public static void logShowFacilities(Context context) {
        logEvent(context, "ShowFacilities", null);
    }

    public static void logDoSelectFacilitiesMapView(Context context) {
        logEvent(context, "DoSelectFacilitiesMapView", null);
    }

    public static void logDoSelectFacilitiesListView(Context context) {
        logEvent(context, "DoSelectFacilitiesListView", null);
    }

    /**
     * The event name sent is ShowParkingZones, not ShowZones.
     */
    public static void logShowZones(Context context) {
        logEvent(context, "ShowParkingZones", null);
    }

    /**
     * The event name sent is DoViewZoneDetails, not DoShowZoneDetails.
     */
    public static void logDoShowZoneDetails(Context context) {
        logEvent(context, "DoViewZoneDetails", null);
    }

    public static void logDoNavigateToFacility(Context context) {
        logEvent(context, "DoNavigateToFacility", null);
    }

    public static void logShowUserProfileUpdateForm(Context context) {
        logEvent(context, "ShowUserProfileUpdateForm", null);
    }

    public static void logShowUserRegistrationForm(Context context) {
        logEvent(context, "ShowUserRegistrationForm", null);
    }

    public static void logDoUserProfileUpdated(Context context) {
        logEvent(context, "DoUserProfileUpdated", null);
    }

    public static void logDoRegisterUser(Context context) {
        logEvent(context, "DoRegisterUser", null);
    }

    public static void logDoServiceMessageActionClick(Context context) {
        logEvent(context, "DoServiceMessageActionClick", null);
    }

    public static void logDoServiceMessageDismissClick(Context context) {
        logEvent(context, "DoServiceMessageDismissClick", null);
    }

    /**
     * The caller's text is sent unchanged under the key value.
     */
    public static void logDoFieldInfoIconClick(Context context, String text) {
        Bundle bundle = new Bundle();
        bundle.putString("value", text);
        logEvent(context, "DoFieldInfoIconClick", bundle);
    }

    public static void logDoOpenMenu(Context context) {
        logEvent(context, "DoOpenMenu", null);
    }

    public static void logDoMenuProfileClick(Context context) {
        logEvent(context, "DoMenuProfileClick", null);
    }

    public static void logDoMenuHomeClick(Context context) {
        logEvent(context, "DoMenuHomeClick", null);
    }

    public static void logDoMenuPaymentClick(Context context) {
        logEvent(context, "DoMenuPaymentClick", null);
    }

    public static void logDoMenuHistoryClick(Context context) {
        logEvent(context, "DoMenuHistoryClick", null);
    }

    public static void logDoMenuFacilityClick(Context context) {
        logEvent(context, "DoMenuFacilityClick", null);
    }

    public static void logDoMenuTermsClick(Context context) {
        logEvent(context, "DoMenuTermsClick", null);
    }

    public static void logDoMenuLogoutClick(Context context) {
        logEvent(context, "DoMenuLogoutClick", null);
    }

    /**
     * The url is stored with putSerializable rather than putString; String is Serializable, so any
     * String is accepted.
     */
    public static void logDoOpenCustomMenuItem(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        logEvent(context, "DoOpenCustomMenuItem", bundle);
    }

    public static void logShowFeedback(Context context) {
        logEvent(context, "ShowFeedback", null);
    }

    public static void logDoSendFeedback(Context context) {
        logEvent(context, "DoSendFeedback", null);
    }

    /**
     * Classifies the result by its runtime type: each listed Error subtype maps to its own event
     * name, and Success maps to CaptchaHandleToken. A null result, or any subtype not listed,
     * matches no branch and logs nothing. Every branch uses logEventForce, so these events skip
     * the consent check.
     */
    public static void logCaptchaEvent(Context context, CaptchaResult result) {
        if (result instanceof CaptchaResult.Error) {
            // Subtypes are tested only after the outer Error check, so an Error subtype not listed
            // below falls through without logging.
            if (result instanceof CaptchaResult.Error.ExpiredToken) {
                logEventForce(context, "CaptchaExpiredToken", null);
            } else if (result instanceof CaptchaResult.Error.Network) {
                logEventForce(context, "CaptchaNetworkError", null);
            } else if (result instanceof CaptchaResult.Error.Timeout) {
                logEventForce(context, "CaptchaTimeout", null);
            } else if (result instanceof CaptchaResult.Error.NullMsg) {
                logEventForce(context, "CaptchaNullMsg", null);
            } else if (result instanceof CaptchaResult.Error.Unknown) {
                Bundle bundle = new Bundle();
                // Only the Unknown case carries a parameter: the localized message of its
                // exception, sent under the key value.
                bundle.putString("value", ((CaptchaResult.Error.Unknown) result).getException().getLocalizedMessage());
                logEventForce(context, "CaptchaUnknownError", bundle);
            }
        } else if (result instanceof CaptchaResult.Success) {
            logEventForce(context, "CaptchaHandleToken", null);
        }
    }

    /**
     * Sent without the consent check, the same as the captcha results.
     */
    public static void logCaptchaInit(Context context) {
        logEventForce(context, "CaptchaInit", null);
    }

    public static void logLoginRequestLoginCode(Context context) {
        logEvent(context, "LoginRequestLoginCode", null);
    }

    public static void logLoginSuccessLoginCode(Context context) {
        logEvent(context, "LoginSuccessLoginCode", null);
    }

    public static void logLoginRequestVerifyLoginCode(Context context) {
        logEvent(context, "LoginRequestVerifyLoginCode", null);
    }

    public static void logLoginSuccessVerifyLoginCode(Context context) {
        logEvent(context, "LoginSuccessVerifyLoginCode", null);
    }

    public static void logShowExactAlarmInfoScreen(Context context) {
        logEvent(context, "ShowExactAlarmInfoScreen", null);
    }

    public static void logShowExactAlarmActivatedScreen(Context context) {
        logEvent(context, "ShowExactAlarmActivatedScreen", null);
    }

    public static void logExactAlarmOpenSettingsPressed(Context context) {
        logEvent(context, "ExactAlarmOpenSettingsPressed", null);
    }

    public static void logExactAlarmSkipPressed(Context context) {
        logEvent(context, "ExactAlarmSkipPressed", null);
    }

    public static void logExactAlarmRemoveMessagePressed(Context context) {
        logEvent(context, "ExactAlarmRemoveMessagePressed", null);
    }

    public static void logExactAlarmMessagePressed(Context context) {
        logEvent(context, "ExactAlarmMessagePressed", null);
    }

    /**
     * Uses the same consent gate as setUserPropertyPartnerId; the given string is stored under
     * can_schedule_exact_alarm.
     */
    public static void setUserPropertyCanScheduleExactAlarm(Context context, String userProperty) {
        if (isLoggingEnabled(context)) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.setUserProperty("can_schedule_exact_alarm", userProperty);
        }
    }

    public static void logSwitchToDemo(Context context) { logEvent(context, "SwitchedToDemoBaseUrl", null); }

    /**
     * Central gate for consented events. The preferences are read on every call, so a choice saved
     * by the dialog applies to the very next event. A null bundle sends the event with no
     * parameters.
     */
    private static void logEvent(Context context, String event, Bundle bundle) {
        if (isLoggingEnabled(context)) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.logEvent(event, bundle);
        }
    }

    /**
     * Sends unconditionally and ignores the stored choice; in this class it is called only by the
     * two captcha methods.
     */
    private static void logEventForce(Context context, String event, Bundle bundle) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * Maps the two flags to one of three strings under ParkingAssistantEnabled. When disabled it
     * sends Off, whatever the second flag. When enabled it sends Always on if
     * isMajorVersionAboveQorAndroid is true, and Only in foreground otherwise.
     */
    public static void logParkingAssistantPreferences(Context context, boolean isPreferencesEnabled, boolean isMajorVersionAboveQorAndroid) {
        Bundle bundle = new Bundle();
        if (isPreferencesEnabled) {
            if (isMajorVersionAboveQorAndroid) {
                bundle.putString("ParkingAssistantEnabled", "Always on");
            } else {
                bundle.putString("ParkingAssistantEnabled", "Only in foreground");
            }
        } else {
            bundle.putString("ParkingAssistantEnabled", "Off");
        }
        logEvent(context, "DoParkingAssistantSettingsUpdate", bundle);
    }

    /**
     * continueWithBackground is a boxed Boolean that is unboxed in the if, so a null argument
     * throws NullPointerException. True sends Continue and false sends MaybeLater.
     */
    public static void logParkingAssistantOnBoardingChoice(Context context, Boolean continueWithBackground) {
        Bundle bundle = new Bundle();
        if (continueWithBackground) {
            bundle.putString("ParkingAssistantOnBoardingChoice", "Continue");
        } else {
            bundle.putString("ParkingAssistantOnBoardingChoice", "MaybeLater");
        }
        logEvent(context, "DoParkingAssistantOnBoardingChoice", bundle);
    }

    /**
     * Uses the same parameter key as logParkingAssistantPreferences, but the value is the caller's
     * string rather than one of the three fixed labels.
     */
    public static void logParkingAssistantDenied(Context context, String prefAssistantEnabled) {
        Bundle bundle = new Bundle();
        bundle.putString("ParkingAssistantEnabled", prefAssistantEnabled);
        logEvent(context, "OnParkingAssistantDenied", bundle);
    }

    public static void logNotificationTiming(Context context, String notificationTypeName, boolean isOnTime) {
        Bundle bundle = new Bundle();
        String time = isOnTime ? "true" : "false";
        // Joins the two parts with an underscore. For example, notificationTypeName
        // "ParkingReminder" with isOnTime false gives "ParkingReminder_false".
        bundle.putString("NotificationTriggerTimeStatus", notificationTypeName + "_" + time);
        logEvent(context, "NotificationTiming", bundle);
    }
}
