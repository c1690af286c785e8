/*
 * Binds the views of the exact alarm permission layout to typed fields, so callers can reach them
 * without repeated lookups. inflate builds R.layout.exact_alarm_permission and hands its root to
 * bind. bind finds each required child by id and stops at the first one that is absent, throwing
 * an exception that names it. When all are found, it fills the final fields through the private
 * constructor, so a binding that exists has every field set.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.ProgressButtonRounded;

/**
 * @noinspection ClassCanBeRecord
 */
@SuppressWarnings("checkstyle:all")
public final class ExactAlarmPermissionBinding {

    /**
     * Top view of the layout, returned by getRoot. bind passes the same object as
     * exactAlarmPermissionView, so both fields refer to one ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout buttonContainer;

    @NonNull
    public final ConstraintLayout exactAlarmPermissionView;

    @NonNull
    public final TextView notificationContent;

    @NonNull
    public final ScrollView notificationForExpiringParkingScrollView;

    @NonNull
    public final ImageView notificationIllustration;

    @NonNull
    public final TextView notificationTitle;

    @NonNull
    public final ProgressButtonRounded openSettingsButton;

    @NonNull
    public final ProgressButtonRounded skipButton;

    /**
     * Private so that instances come only from bind, which has already checked each view for null
     * before calling it.
     */
    private ExactAlarmPermissionBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull LinearLayout buttonContainer,
                                        @NonNull ConstraintLayout exactAlarmPermissionView,
                                        @NonNull TextView notificationContent,
                                        @NonNull ScrollView notificationForExpiringParkingScrollView,
                                        @NonNull ImageView notificationIllustration,
                                        @NonNull TextView notificationTitle,
                                        @NonNull ProgressButtonRounded openSettingsButton,
                                        @NonNull ProgressButtonRounded skipButton) {
        this.rootView = rootView;
        this.buttonContainer = buttonContainer;
        this.exactAlarmPermissionView = exactAlarmPermissionView;
        this.notificationContent = notificationContent;
        this.notificationForExpiringParkingScrollView = notificationForExpiringParkingScrollView;
        this.notificationIllustration = notificationIllustration;
        this.notificationTitle = notificationTitle;
        this.openSettingsButton = openSettingsButton;
        this.skipButton = skipButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExactAlarmPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is
        // attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExactAlarmPermissionBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // parent is passed only so its layout params apply, and attach is always false. With
        // false, inflate returns the layout's own root rather than parent, which is what bind
        // needs. Attaching is then done by hand below, so when attachToParent is true, parent must
        // be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.exact_alarm_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExactAlarmPermissionBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress, so when a break leaves the labeled
        // block, id names the view that was missing.
        int id;
        missingId: {
            id = no.evralia.parko.fredrikstad.R.id.buttonContainer;
            LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
            if (buttonContainer == null) {
                break missingId;
            }

            // Taken from the root itself rather than searched for, because findChildViewById looks
            // only among the root's descendants. The cast throws ClassCastException if the
            // layout's top view is not a ConstraintLayout.
            ConstraintLayout exactAlarmPermissionView = (ConstraintLayout) rootView;

            id = no.evralia.parko.fredrikstad.R.id.notificationContent;
            TextView notificationContent = ViewBindings.findChildViewById(rootView, id);
            if (notificationContent == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.notificationForExpiringParkingScrollView;
            ScrollView notificationForExpiringParkingScrollView = ViewBindings.findChildViewById(rootView, id);
            if (notificationForExpiringParkingScrollView == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.notificationIllustration;
            ImageView notificationIllustration = ViewBindings.findChildViewById(rootView, id);
            if (notificationIllustration == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.notificationTitle;
            TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
            if (notificationTitle == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.openSettingsButton;
            ProgressButtonRounded openSettingsButton = ViewBindings.findChildViewById(rootView, id);
            if (openSettingsButton == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.skipButton;
            ProgressButtonRounded skipButton = ViewBindings.findChildViewById(rootView, id);
            if (skipButton == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned non-null views.
            return new ExactAlarmPermissionBinding((ConstraintLayout) rootView, buttonContainer,
                    exactAlarmPermissionView, notificationContent, notificationForExpiringParkingScrollView,
                    notificationIllustration, notificationTitle, openSettingsButton, skipButton);
        }
        // Turns the failing id into its full resource name. For example, if buttonContainer and
        // notificationContent were found but the scroll view was not, the message ends in the name
        // for id/notificationForExpiringParkingScrollView, because lookups run in order and the
        // first miss ends the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
