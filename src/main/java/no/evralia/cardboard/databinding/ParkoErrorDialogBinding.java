/*
 * Binds an error dialog layout rooted in a ScrollView: an icon, a title, a content text, and close
 * and retry buttons of type BorderlessProgressButton. Both inflate overloads lead into bind, which
 * resolves the five children in order. bind either returns a binding holding all of them or throws
 * for the first missing one; getRoot returns the ScrollView for the caller to show.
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

public final class ParkoErrorDialogBinding {
  /**
   * Not looked up by id; bind casts the view it was given, so this is exactly the layout root.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final BorderlessProgressButton closeButton;

  @NonNull
  public final TextView errorContent;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final BorderlessProgressButton retryButton;

  private ParkoErrorDialogBinding(@NonNull ScrollView rootView,
      @NonNull BorderlessProgressButton closeButton, @NonNull TextView errorContent,
      @NonNull ImageView errorIcon, @NonNull TextView errorTitle,
      @NonNull BorderlessProgressButton retryButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.errorContent = errorContent;
    this.errorIcon = errorIcon;
    this.errorTitle = errorTitle;
    this.retryButton = retryButton;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkoErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParkoErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A detached inflate keeps the returned view the layout root even when attachToParent is true;
    // attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.parko_error_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkoErrorDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order closeButton, errorContent, errorIcon, errorTitle, retryButton decides which id
      // the exception names when more than one view is missing.
      id = no.evralia.parko.fredrikstad.R.id.closeButton;
      BorderlessProgressButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.errorContent;
      TextView errorContent = ViewBindings.findChildViewById(rootView, id);
      if (errorContent == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.errorIcon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.errorTitle;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.retryButton;
      BorderlessProgressButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      return new ParkoErrorDialogBinding((ScrollView) rootView, closeButton, errorContent,
          errorIcon, errorTitle, retryButton);
    }
    // getResourceName turns the numeric id into its resource name for the message; an id these
    // resources do not know makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
