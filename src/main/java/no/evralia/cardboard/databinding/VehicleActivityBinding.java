/*
 * Holds the views of the vehicle screen so code can use them as typed fields. Callers either
 * inflate the layout, with or without a parent, or pass an existing root to bind. Both routes end
 * in bind, which looks up eleven children in a fixed order and then casts the root to a
 * CoordinatorLayout. If any child is absent, the chain stops there and the exception names that
 * view's resource, so later children are never searched. getRoot is the only way to reach the
 * root, since it is not a public field.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.ParkoAppBar;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

public final class VehicleActivityBinding {
  /**
   * Private, so the root is reached only through getRoot. It is the same view bind received, cast
   * to CoordinatorLayout.
   */
  private final CoordinatorLayout rootView;

  public final ActionContentContainer actionContentContainer;

  public final ParkoAppBar toolbar;

  public final ImageView vehicleIconView;

  public final LinearLayout vehicleListContainer;

  public final TextView vehicleNameTextView;

  public final ProgressBar vehiclePickerInfoProgress;

  public final RecyclerView vehicleRecyclerView;

  public final AppCompatEditText vehicleRegNumberEditText;

  public final ConstraintLayout vehicleRegNumberInputContainer;

  public final TextInputLayout vehicleRegNumberInputLayout;

  public final TextView yellowHintBackgroundView;

  private VehicleActivityBinding(CoordinatorLayout rootView,
      ActionContentContainer actionContentContainer, ParkoAppBar toolbar,
      ImageView vehicleIconView, LinearLayout vehicleListContainer,
      TextView vehicleNameTextView, ProgressBar vehiclePickerInfoProgress,
      RecyclerView vehicleRecyclerView,
      AppCompatEditText vehicleRegNumberEditText,
      ConstraintLayout vehicleRegNumberInputContainer,
      TextInputLayout vehicleRegNumberInputLayout,
      TextView yellowHintBackgroundView) {
    this.rootView = rootView;
    this.actionContentContainer = actionContentContainer;
    this.toolbar = toolbar;
    this.vehicleIconView = vehicleIconView;
    this.vehicleListContainer = vehicleListContainer;
    this.vehicleNameTextView = vehicleNameTextView;
    this.vehiclePickerInfoProgress = vehiclePickerInfoProgress;
    this.vehicleRecyclerView = vehicleRecyclerView;
    this.vehicleRegNumberEditText = vehicleRegNumberEditText;
    this.vehicleRegNumberInputContainer = vehicleRegNumberInputContainer;
    this.vehicleRegNumberInputLayout = vehicleRegNumberInputLayout;
    this.yellowHintBackgroundView = yellowHintBackgroundView;
  }

  /**
   * Returns the root that inflate created or that bind was given. Every bound field was found
   * beneath this view.
   */
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static VehicleActivityBinding inflate(LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout parameters from a parent. addView
    // is never reached, so null is allowed here.
    return inflate(inflater, null, false);
  }

  public static VehicleActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. attachToParent only controls the addView that follows, so
    // a true flag with a null parent fails at that call.
    View root = inflater.inflate(R.layout.vehicle_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VehicleActivityBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.actionContentContainer;
      ActionContentContainer actionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.toolbar;
      ParkoAppBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.vehicleIconView;
      ImageView vehicleIconView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIconView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.vehicleListContainer;
      LinearLayout vehicleListContainer = ViewBindings.findChildViewById(rootView, id);
      if (vehicleListContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.vehicleNameTextView;
      TextView vehicleNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNameTextView == null) {
        break missingId;
      }

      // This resource name uses underscores, unlike the field. A missing progress bar therefore
      // reports a message ending in id/vehicle_picker_info_progress.
      id = no.evralia.parko.fredrikstad.R.id.vehicle_picker_info_progress;
      ProgressBar vehiclePickerInfoProgress = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePickerInfoProgress == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.vehicleRecyclerView;
      RecyclerView vehicleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleRecyclerView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.vehicleRegNumberEditText;
      AppCompatEditText vehicleRegNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (vehicleRegNumberEditText == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.vehicleRegNumberInputContainer;
      ConstraintLayout vehicleRegNumberInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (vehicleRegNumberInputContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.vehicleRegNumberInputLayout;
      TextInputLayout vehicleRegNumberInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehicleRegNumberInputLayout == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.yellowHintBackgroundView;
      TextView yellowHintBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (yellowHintBackgroundView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found views. The root cast happens here, so a root
      // that is not a CoordinatorLayout throws ClassCastException rather than the missing-view
      // exception.
      return new VehicleActivityBinding((CoordinatorLayout) rootView, actionContentContainer,
          toolbar, vehicleIconView, vehicleListContainer, vehicleNameTextView,
          vehiclePickerInfoProgress, vehicleRecyclerView, vehicleRegNumberEditText,
          vehicleRegNumberInputContainer, vehicleRegNumberInputLayout, yellowHintBackgroundView);
    }
    // Worked case: if actionContentContainer and toolbar exist but vehicleIconView does not, id
    // still holds vehicleIconView's id when the block is left. The message then ends in
    // id/vehicleIconView, and none of the eight later views are searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
