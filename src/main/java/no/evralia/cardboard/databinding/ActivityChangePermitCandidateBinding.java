/*
 * Binds the change-permit-candidate screen's layout to typed fields and exposes its
 * ConstraintLayout root through getRoot. The one-argument inflate builds a detached tree, the
 * three-argument form can attach it to a parent, and both end in bind. bind looks up five children
 * by id in a fixed order, throwing with the first missing view's resource name, and builds the
 * binding only when all five are present.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.ParkoAppBar;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

/**
 * Instances come only from bind; every public field is set once there and is non-null afterwards.
 */
public final class ActivityChangePermitCandidateBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView activityRestartScrollView;

  @NonNull
  public final ActionContentContainer changeCandidatePermitActionContainer;

  @NonNull
  public final RecyclerView changeCandidatePermitList;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final ParkoAppBar toolbar;

  private ActivityChangePermitCandidateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView activityRestartScrollView,
      @NonNull ActionContentContainer changeCandidatePermitActionContainer,
      @NonNull RecyclerView changeCandidatePermitList, @NonNull TextView textView2,
      @NonNull ParkoAppBar toolbar) {
    this.rootView = rootView;
    this.activityRestartScrollView = activityRestartScrollView;
    this.changeCandidatePermitActionContainer = changeCandidatePermitActionContainer;
    this.changeCandidatePermitList = changeCandidatePermitList;
    this.textView2 = textView2;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same root that bind cast and stored, which is the view to hand to the host as its
   * content.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePermitCandidateBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false is the only combination that cannot reach the null
    // dereference in the attaching overload, so this form is usable without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePermitCandidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout parameters; adding to parent is done below, after
    // which the tree is bound.
    View root = inflater.inflate(R.layout.activity_change_permit_candidate, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePermitCandidateBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // The scroll view is checked first, so if it and later views are missing the exception names
      // this id.
      id = no.evralia.parko.fredrikstad.R.id.activity_restart_scroll_view;
      ScrollView activityRestartScrollView = ViewBindings.findChildViewById(rootView, id);
      if (activityRestartScrollView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.change_candidate_permit_action_container;
      ActionContentContainer changeCandidatePermitActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (changeCandidatePermitActionContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.change_candidate_permit_list;
      // The list is only found here; nothing in this class sets its adapter or layout manager.
      RecyclerView changeCandidatePermitList = ViewBindings.findChildViewById(rootView, id);
      if (changeCandidatePermitList == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.toolbar;
      ParkoAppBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a root of the wrong class throws
      // ClassCastException instead of the missing-view exception.
      return new ActivityChangePermitCandidateBinding((ConstraintLayout) rootView,
          activityRestartScrollView, changeCandidatePermitActionContainer, changeCandidatePermitList,
          textView2, toolbar);
    }
    // id holds the value of the lookup that broke out of the block, giving the message the missing
    // view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
