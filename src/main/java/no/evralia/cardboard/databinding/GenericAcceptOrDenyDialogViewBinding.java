/*
 * Binds the accept-or-deny dialog layout, whose top view is a ScrollView, to typed fields for its
 * two buttons, its icon, its title and its content text. inflate builds
 * R.layout.generic_accept_or_deny_dialog_view and passes the root to bind. bind looks up the five
 * children in a fixed order. It either returns a binding with all of them set or throws, naming
 * the first one that is absent.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.BorderlessProgressButton;

/**
 * @noinspection ClassCanBeRecord
 */
@SuppressWarnings("checkstyle:all")
public final class GenericAcceptOrDenyDialogViewBinding {

    /**
     * Top view of the dialog layout, exposed through getRoot. bind casts its argument to
     * ScrollView, so any other root type fails with ClassCastException.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Accept and deny share the BorderlessProgressButton type; only the id bind found them under
     * tells them apart.
     */
    @NonNull
    public final BorderlessProgressButton acceptOrDenyDialogAcceptButton;

    @NonNull
    public final TextView acceptOrDenyDialogContent;

    @NonNull
    public final BorderlessProgressButton acceptOrDenyDialogDenyButton;

    @NonNull
    public final ImageView acceptOrDenyDialogIcon;

    @NonNull
    public final TextView acceptOrDenyDialogTitle;

    /**
     * Called only from bind after every lookup returned non-null, which is what backs the NonNull
     * marks on the fields.
     */
    private GenericAcceptOrDenyDialogViewBinding(@NonNull ScrollView rootView,
                                                 @NonNull BorderlessProgressButton acceptOrDenyDialogAcceptButton,
                                                 @NonNull TextView acceptOrDenyDialogContent,
                                                 @NonNull BorderlessProgressButton acceptOrDenyDialogDenyButton,
                                                 @NonNull ImageView acceptOrDenyDialogIcon,
                                                 @NonNull TextView acceptOrDenyDialogTitle) {
        this.rootView = rootView;
        this.acceptOrDenyDialogAcceptButton = acceptOrDenyDialogAcceptButton;
        this.acceptOrDenyDialogContent = acceptOrDenyDialogContent;
        this.acceptOrDenyDialogDenyButton = acceptOrDenyDialogDenyButton;
        this.acceptOrDenyDialogIcon = acceptOrDenyDialogIcon;
        this.acceptOrDenyDialogTitle = acceptOrDenyDialogTitle;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static GenericAcceptOrDenyDialogViewBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent,
                                                               boolean attachToParent) {
        // Inflates against parent for its layout params but never attaches there, so the returned
        // view is the ScrollView root that bind expects. A true attachToParent needs a non-null
        // parent, since addView is then called on it.
        View root = inflater.inflate(R.layout.generic_accept_or_deny_dialog_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GenericAcceptOrDenyDialogViewBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it still holds the id that was not found.
        int id;
        missingId: {
            id = no.evralia.parko.fredrikstad.R.id.acceptOrDenyDialogAcceptButton;
            // findChildViewById is generic, so this assignment casts to BorderlessProgressButton.
            // A view of another type at this id throws ClassCastException rather than taking the
            // missing-view path.
            BorderlessProgressButton acceptOrDenyDialogAcceptButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptOrDenyDialogAcceptButton == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.acceptOrDenyDialogContent;
            TextView acceptOrDenyDialogContent = ViewBindings.findChildViewById(rootView, id);
            if (acceptOrDenyDialogContent == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.acceptOrDenyDialogDenyButton;
            BorderlessProgressButton acceptOrDenyDialogDenyButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptOrDenyDialogDenyButton == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.acceptOrDenyDialogIcon;
            ImageView acceptOrDenyDialogIcon = ViewBindings.findChildViewById(rootView, id);
            if (acceptOrDenyDialogIcon == null) {
                break missingId;
            }

            id = no.evralia.parko.fredrikstad.R.id.acceptOrDenyDialogTitle;
            TextView acceptOrDenyDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (acceptOrDenyDialogTitle == null) {
                break missingId;
            }

            return new GenericAcceptOrDenyDialogViewBinding((ScrollView) rootView, acceptOrDenyDialogAcceptButton,
                    acceptOrDenyDialogContent, acceptOrDenyDialogDenyButton, acceptOrDenyDialogIcon,
                    acceptOrDenyDialogTitle);
        }
        // Only reached through a break. For example, if the icon were absent, the message would
        // carry the resource name for id/acceptOrDenyDialogIcon; the title would not be checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
