/*
 * Binds the dialog_list_bottom_sheet layout, a ConstraintLayout with a close button, a list
 * container and a title, to typed fields. inflate builds the tree and delegates to bind, which
 * resolves the three children in order. getRoot exposes the ConstraintLayout so callers can
 * install the inflated tree. A missing child makes bind throw with that child's resource name
 * instead of returning a partial binding.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class DialogListBottomSheetBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dialogListCloseButton;

  @NonNull
  public final LinearLayout dialogListContainer;

  @NonNull
  public final TextView dialogListTitle;

  private DialogListBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dialogListCloseButton, @NonNull LinearLayout dialogListContainer,
      @NonNull TextView dialogListTitle) {
    this.rootView = rootView;
    this.dialogListCloseButton = dialogListCloseButton;
    this.dialogListContainer = dialogListContainer;
    this.dialogListTitle = dialogListTitle;
  }

  /**
   * Returns the same root object that bind received, cast to ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogListBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the new root its layout params even when it is not attached. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_list_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListBottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The close button is looked up first, then the container, then the title; a break at any step
    // leaves id set to that step's view.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.dialogListCloseButton;
      ImageView dialogListCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogListCloseButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.dialogListContainer;
      LinearLayout dialogListContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogListContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.dialogListTitle;
      TextView dialogListTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogListTitle == null) {
        break missingId;
      }

      return new DialogListBottomSheetBinding((ConstraintLayout) rootView, dialogListCloseButton,
          dialogListContainer, dialogListTitle);
    }
    // Reached only through a break, when id holds the failing lookup; for example, a layout that
    // lacks dialogListTitle produces a message ending in id/dialogListTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
