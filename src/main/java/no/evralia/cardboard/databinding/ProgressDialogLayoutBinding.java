/*
 * Binds the progress_dialog_layout tree into one holder: a ConstraintLayout root with a body
 * container, title, body text, progress bar and a cancel text view. inflate creates the tree and
 * defers to bind. bind finds the five children by id one after another and constructs the holder
 * only when all are present. The first null lookup ends the labeled block early and becomes a
 * NullPointerException naming that id, so a partly filled binding is never returned.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class ProgressDialogLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dialogBodyContainer;

  @NonNull
  public final TextView dialogCancelButton;

  @NonNull
  public final TextView progressDialogBodyText;

  @NonNull
  public final ProgressBar progressDialogProgressBar;

  @NonNull
  public final TextView progressDialogTitle;

  private ProgressDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dialogBodyContainer, @NonNull TextView dialogCancelButton,
      @NonNull TextView progressDialogBodyText, @NonNull ProgressBar progressDialogProgressBar,
      @NonNull TextView progressDialogTitle) {
    this.rootView = rootView;
    this.dialogBodyContainer = dialogBodyContainer;
    this.dialogCancelButton = dialogCancelButton;
    this.progressDialogBodyText = progressDialogBodyText;
    this.progressDialogProgressBar = progressDialogProgressBar;
    this.progressDialogTitle = progressDialogTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used here only for layout params; the view is attached below when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.progress_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step overwrites id before its lookup, so after a break the variable names the view that
    // was not found. For example, with the container and cancel button present but no body text,
    // id ends as progressDialogBodyText.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.dialogBodyContainer;
      LinearLayout dialogBodyContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogBodyContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.dialogCancelButton;
      TextView dialogCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancelButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.progressDialogBodyText;
      TextView progressDialogBodyText = ViewBindings.findChildViewById(rootView, id);
      if (progressDialogBodyText == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.progressDialogProgressBar;
      ProgressBar progressDialogProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressDialogProgressBar == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.progressDialogTitle;
      TextView progressDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (progressDialogTitle == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout fails after all five
      // children were found.
      return new ProgressDialogLayoutBinding((ConstraintLayout) rootView, dialogBodyContainer,
          dialogCancelButton, progressDialogBodyText, progressDialogProgressBar,
          progressDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
