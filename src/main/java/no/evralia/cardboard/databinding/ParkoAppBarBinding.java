/*
 * Holds typed references to the app bar layout's container, info button and title, so callers can
 * use them without looking them up by id. inflate builds the layout and hands the new root to
 * bind. bind resolves each child in a fixed order and throws as soon as one is missing, so a
 * returned binding never holds a null field.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class ParkoAppBarBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind gets it by casting the root itself, because the child lookup
   * never matches the root view.
   */
  @NonNull
  public final ConstraintLayout toolbarContainer;

  @NonNull
  public final ImageButton toolbarInfoButton;

  @NonNull
  public final TextView toolbarTitle;

  private ParkoAppBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout toolbarContainer, @NonNull ImageButton toolbarInfoButton,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.toolbarContainer = toolbarContainer;
    this.toolbarInfoButton = toolbarInfoButton;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public static ParkoAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a given parent only supplies layout parameters and the returned
    // view stays the layout root; attaching is done on the next line.
    View root = inflater.inflate(R.layout.parko_app_bar, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkoAppBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is cast rather than looked up, because ViewBindings.findChildViewById searches
      // only the views below rootView; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout toolbarContainer = (ConstraintLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.toolbarInfoButton;
      ImageButton toolbarInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInfoButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ParkoAppBarBinding((ConstraintLayout) rootView, toolbarContainer,
          toolbarInfoButton, toolbarTitle);
    }
    // Reached only through a break, with id holding the lookup that returned null; for example, it
    // holds the title id when the button was found but the title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
