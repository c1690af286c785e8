/*
 * Binds the history details layout, a FrameLayout whose one required child, with id content, is
 * wrapped in a ContentHistoryDetailsBinding. bind finds that child, hands it to
 * ContentHistoryDetailsBinding.bind, and stores the result. Callers therefore reach the inner
 * views through the content field.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

/**
 * @noinspection ClassCanBeRecord
 */
@SuppressWarnings("checkstyle:all")
public final class HistoryDetailsBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * A nested binding rather than a view; its root is the child that bind found under the id
     * content.
     */
    @NonNull
    public final ContentHistoryDetailsBinding content;

    private HistoryDetailsBinding(@NonNull FrameLayout rootView,
                                  @NonNull ContentHistoryDetailsBinding content) {
        this.rootView = rootView;
        this.content = content;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HistoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HistoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        View root = inflater.inflate(R.layout.history_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HistoryDetailsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If no child has this id, the block is left before the nested bind runs, and the
            // message names content.
            id = no.evralia.parko.fredrikstad.R.id.content;
            View content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            // The found child is passed on as a plain View; any checks on its own children belong
            // to ContentHistoryDetailsBinding.bind.
            ContentHistoryDetailsBinding binding_content = ContentHistoryDetailsBinding.bind(content);

            // The cast requires the layout's top view to be a FrameLayout; otherwise it throws
            // ClassCastException.
            return new HistoryDetailsBinding((FrameLayout) rootView, binding_content);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
