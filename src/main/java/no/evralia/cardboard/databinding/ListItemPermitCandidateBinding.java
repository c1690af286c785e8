/*
 * Wraps the list_item_permit_candidate layout, a ConstraintLayout root holding a selector icon,
 * selector text, a separator and title and subtitle texts, in typed final fields. Callers get an
 * instance from inflate, which creates the tree, or from bind, which accepts an existing one; both
 * paths run the same checks. bind reuses the root as listItemPermitCandidateLayout and then
 * requires each of the five children, stopping at the first one missing and naming it in a
 * NullPointerException.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class ListItemPermitCandidateBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Aliases the root: listItemPermitCandidateLayout and getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout listItemPermitCandidateLayout;

  @NonNull
  public final ImageView listItemPermitCandidateSelectorIcon;

  @NonNull
  public final TextView listItemPermitCandidateSelectorText;

  /**
   * Typed as plain View, so any view class placed under this id binds here.
   */
  @NonNull
  public final View listItemPermitCandidateSeparator;

  @NonNull
  public final TextView listItemPermitCandidateSubtitleText;

  @NonNull
  public final TextView listItemPermitCandidateTitleText;

  private ListItemPermitCandidateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout listItemPermitCandidateLayout,
      @NonNull ImageView listItemPermitCandidateSelectorIcon,
      @NonNull TextView listItemPermitCandidateSelectorText,
      @NonNull View listItemPermitCandidateSeparator,
      @NonNull TextView listItemPermitCandidateSubtitleText,
      @NonNull TextView listItemPermitCandidateTitleText) {
    this.rootView = rootView;
    this.listItemPermitCandidateLayout = listItemPermitCandidateLayout;
    this.listItemPermitCandidateSelectorIcon = listItemPermitCandidateSelectorIcon;
    this.listItemPermitCandidateSelectorText = listItemPermitCandidateSelectorText;
    this.listItemPermitCandidateSeparator = listItemPermitCandidateSeparator;
    this.listItemPermitCandidateSubtitleText = listItemPermitCandidateSubtitleText;
    this.listItemPermitCandidateTitleText = listItemPermitCandidateTitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent only supplies layout parameters to the inflater; attaching happens through addView when
   * attachToParent is true, so parent must be non-null in that case.
   */
  @NonNull
  public static ListItemPermitCandidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_permit_candidate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPermitCandidateBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported by name.
    int id;
    missingId: {
      // Cast first, before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when all children exist.
      ConstraintLayout listItemPermitCandidateLayout = (ConstraintLayout) rootView;

      // Order of checks is icon, selector text, separator, subtitle, title; if the subtitle and
      // title were both absent, the message names list_item_permit_candidate_subtitle_text.
      id = no.evralia.parko.fredrikstad.R.id.list_item_permit_candidate_selector_icon;
      ImageView listItemPermitCandidateSelectorIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemPermitCandidateSelectorIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.list_item_permit_candidate_selector_text;
      TextView listItemPermitCandidateSelectorText = ViewBindings.findChildViewById(rootView, id);
      if (listItemPermitCandidateSelectorText == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.list_item_permit_candidate_separator;
      View listItemPermitCandidateSeparator = ViewBindings.findChildViewById(rootView, id);
      if (listItemPermitCandidateSeparator == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.list_item_permit_candidate_subtitle_text;
      TextView listItemPermitCandidateSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (listItemPermitCandidateSubtitleText == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.list_item_permit_candidate_title_text;
      TextView listItemPermitCandidateTitleText = ViewBindings.findChildViewById(rootView, id);
      if (listItemPermitCandidateTitleText == null) {
        break missingId;
      }

      return new ListItemPermitCandidateBinding((ConstraintLayout) rootView,
          listItemPermitCandidateLayout, listItemPermitCandidateSelectorIcon,
          listItemPermitCandidateSelectorText, listItemPermitCandidateSeparator,
          listItemPermitCandidateSubtitleText, listItemPermitCandidateTitleText);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
