/*
 * Binds the history auto-email layout to typed fields for its switch, its touch target, its three
 * text views and its image. inflate builds R.layout.history_auto_email against an optional parent
 * and passes the root to bind. bind checks the six children in a fixed order and builds the
 * binding only if all exist. Otherwise it throws with the resource name of the first missing one.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

/**
 * @noinspection ClassCanBeRecord
 */
@SuppressWarnings("checkstyle:all")
public final class HistoryAutoEmailBinding {

    /**
     * Holds the top view that bind casts to ConstraintLayout; a root of another type makes that
     * cast throw.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so any view class under this id satisfies the lookup and no cast can
     * fail here.
     */
    @NonNull
    public final View addEmailTouchTarget;

    /**
     * A SwitchCompat; the generic lookup casts to it, so a different widget at this id throws
     * ClassCastException.
     */
    @NonNull
    public final SwitchCompat autoEmailSwitch;

    @NonNull
    public final TextView emailInfoText;

    @NonNull
    public final TextView emailInputHeader;

    @NonNull
    public final TextView emailInputView;

    @NonNull
    public final ImageView imageView;

    private HistoryAutoEmailBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull View addEmailTouchTarget,
                                    @NonNull SwitchCompat autoEmailSwitch,
                                    @NonNull TextView emailInfoText,
                                    @NonNull TextView emailInputHeader,
                                    @NonNull TextView emailInputView,
                                    @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.addEmailTouchTarget = addEmailTouchTarget;
        this.autoEmailSwitch = autoEmailSwitch;
        this.emailInfoText = emailInfoText;
        this.emailInputHeader = emailInputHeader;
        this.emailInputView = emailInputView;
        this.imageView = imageView;
    }

    @NonNull
    public static HistoryAutoEmailBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // attach is always false here, so inflate returns the layout root itself. Attaching
        // happens afterwards only when asked, and then parent must not be null.
        View root = inflater.inflate(R.layout.history_auto_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HistoryAutoEmailBinding bind(@NonNull View rootView) {
        // Records the id of each lookup before it runs, so the message after a break names the
        // right view.
        int id;
        missingId: {
            id = no.evralia.parko.fredrikstad.R.id.addEmailTouchTarget;
            View addEmailTouchTarget = ViewBindings.findChildViewById(rootView, id);
            if (addEmailTouchTarget == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.autoEmailSwitch;
            SwitchCompat autoEmailSwitch = ViewBindings.findChildViewById(rootView, id);
            if (autoEmailSwitch == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.emailInfoText;
            TextView emailInfoText = ViewBindings.findChildViewById(rootView, id);
            if (emailInfoText == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.emailInputHeader;
            TextView emailInputHeader = ViewBindings.findChildViewById(rootView, id);
            if (emailInputHeader == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.emailInputView;
            TextView emailInputView = ViewBindings.findChildViewById(rootView, id);
            if (emailInputView == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // Reached only after all six lookups found a view.
            return new HistoryAutoEmailBinding((ConstraintLayout) rootView, addEmailTouchTarget, autoEmailSwitch,
                    emailInfoText, emailInputHeader, emailInputView, imageView);
        }
        // For example, if emailInputHeader were the first child absent, the message would name
        // id/emailInputHeader, and the later ids would never be searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
