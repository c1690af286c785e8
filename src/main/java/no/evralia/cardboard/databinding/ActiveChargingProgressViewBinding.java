/*
 * Binds the active charging progress layout, a ConstraintLayout holding a Lottie animation and a
 * duration label. inflate creates the view and optionally attaches it, then bind finds both
 * children by id. bind either builds the binding or throws an error naming the first child that is
 * missing.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import no.evralia.cardboard.R;

public final class ActiveChargingProgressViewBinding {
    private final ConstraintLayout rootView;

    public final LottieAnimationView progressAnimation;

    public final TextView progressViewDurationLabel;

    private ActiveChargingProgressViewBinding(ConstraintLayout rootView,
                                              LottieAnimationView progressAnimation,
                                              TextView progressViewDurationLabel) {
        this.rootView = rootView;
        this.progressAnimation = progressAnimation;
        this.progressViewDurationLabel = progressViewDurationLabel;
    }

    public static ActiveChargingProgressViewBinding inflate(LayoutInflater inflater,
                                                            ViewGroup parent,
                                                            boolean attachToParent) {
        // The inflater does not attach the view, so bind receives this root and not parent; parent
        // only supplies layout parameters.
        View root = inflater.inflate(R.layout.active_charging_progress_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActiveChargingProgressViewBinding bind(View rootView) {
        // The id of the first missing view is kept for the error message below.
        int id;
        // A break skips the return. progressAnimation is checked first, so if both views are
        // missing the message names progressAnimation.
        missingId: {
            id = no.evralia.parko.fredrikstad.R.id.progressAnimation;
            LottieAnimationView progressAnimation = ViewBindings.findChildViewById(rootView, id);
            if (progressAnimation == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.progressViewDurationLabel;
            TextView progressViewDurationLabel = ViewBindings.findChildViewById(rootView, id);
            if (progressViewDurationLabel == null) {
                break missingId;
            }

            // Throws ClassCastException, not the missing-view error, if the root is not a
            // ConstraintLayout.
            return new ActiveChargingProgressViewBinding((ConstraintLayout) rootView,
                    progressAnimation, progressViewDurationLabel);
        }
        // id is the id of the lookup that failed, turned into its resource name for the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
