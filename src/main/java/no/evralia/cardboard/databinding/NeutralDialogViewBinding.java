/*
 * Binds a dialog body made of a title, content text and a close button inside a ScrollView root.
 * inflate creates the layout, and bind finds the three children in order, throwing
 * NullPointerException with the first missing id before any object is built.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.BorderlessProgressButton;

public final class NeutralDialogViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final BorderlessProgressButton closeButton;

  @NonNull
  public final TextView neutralDialogContent;

  @NonNull
  public final TextView neutralDialogTitle;

  private NeutralDialogViewBinding(@NonNull ScrollView rootView,
      @NonNull BorderlessProgressButton closeButton, @NonNull TextView neutralDialogContent,
      @NonNull TextView neutralDialogTitle) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.neutralDialogContent = neutralDialogContent;
    this.neutralDialogTitle = neutralDialogTitle;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NeutralDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the ScrollView itself is returned; when attachToParent is true,
    // parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.neutral_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NeutralDialogViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming it.
    int id;
    missingId: {
      // Checked first, so a layout missing both the button and the title reports closeButton.
      id = no.evralia.parko.fredrikstad.R.id.closeButton;
      BorderlessProgressButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.neutralDialogContent;
      TextView neutralDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (neutralDialogContent == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.neutralDialogTitle;
      TextView neutralDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (neutralDialogTitle == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all three children are found.
      return new NeutralDialogViewBinding((ScrollView) rootView, closeButton, neutralDialogContent,
          neutralDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
