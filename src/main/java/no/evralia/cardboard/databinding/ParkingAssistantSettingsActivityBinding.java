/*
 * Wraps the settings layout in a holder of eleven typed child views plus the root. inflate expands
 * the layout without letting the inflater attach it, adds it to the parent itself when asked, and
 * passes it to bind. bind looks the views up one by one in a fixed order, stops at the first miss,
 * and throws a NullPointerException naming that id, so no binding is returned with a null field.
 * Callers read the public final fields directly and use getRoot for the view to display.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.ParkoAppBar;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

public final class ParkingAssistantSettingsActivityBinding {
  /**
   * Exposed only through getRoot; the cast in bind guarantees it is a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionContentContainer actionContentContainer;

  /**
   * Nothing here links alwaysOnButton and onlyInForegroundButton, so any mutual exclusion must
   * come from the layout or the caller.
   */
  @NonNull
  public final RadioButton alwaysOnButton;

  @NonNull
  public final LinearLayout enableParkingAssistantLayout;

  @NonNull
  public final SwitchCompat enableParkingAssistantSwitch;

  /**
   * The field is typed TextView, so the view carrying this id must be a TextView or a subclass for
   * bind to succeed.
   */
  @NonNull
  public final TextView howParkingAssistantWorksContainer;

  @NonNull
  public final RadioButton onlyInForegroundButton;

  @NonNull
  public final LinearLayout paAlwaysOnContainer;

  @NonNull
  public final TextView paExplanationText;

  @NonNull
  public final LinearLayout paOnlyInForegroundContainer;

  @NonNull
  public final LinearLayout paOptionsContainer;

  @NonNull
  public final ParkoAppBar toolbar;

  /**
   * Reached only from bind once all eleven views are found; arguments are stored without checks.
   */
  private ParkingAssistantSettingsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionContentContainer actionContentContainer,
      @NonNull RadioButton alwaysOnButton, @NonNull LinearLayout enableParkingAssistantLayout,
      @NonNull SwitchCompat enableParkingAssistantSwitch,
      @NonNull TextView howParkingAssistantWorksContainer,
      @NonNull RadioButton onlyInForegroundButton, @NonNull LinearLayout paAlwaysOnContainer,
      @NonNull TextView paExplanationText, @NonNull LinearLayout paOnlyInForegroundContainer,
      @NonNull LinearLayout paOptionsContainer, @NonNull ParkoAppBar toolbar) {
    this.rootView = rootView;
    this.actionContentContainer = actionContentContainer;
    this.alwaysOnButton = alwaysOnButton;
    this.enableParkingAssistantLayout = enableParkingAssistantLayout;
    this.enableParkingAssistantSwitch = enableParkingAssistantSwitch;
    this.howParkingAssistantWorksContainer = howParkingAssistantWorksContainer;
    this.onlyInForegroundButton = onlyInForegroundButton;
    this.paAlwaysOnContainer = paAlwaysOnContainer;
    this.paExplanationText = paExplanationText;
    this.paOnlyInForegroundContainer = paOnlyInForegroundContainer;
    this.paOptionsContainer = paOptionsContainer;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkingAssistantSettingsActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which keeps the parent.addView branch from
    // running.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParkingAssistantSettingsActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root's layout params can be resolved against it, but attachToRoot
    // stays false. With true, inflate would return the parent and bind would search the wrong
    // view.
    View root = inflater.inflate(R.layout.parking_assistant_settings_activity, parent, false);
    if (attachToParent) {
      // Only this branch touches parent, so a null parent is accepted as long as attachToParent is
      // false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingAssistantSettingsActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Ids come from a different R class than the layout used in inflate. A lookup returns null
      // when no descendant of rootView carries the id, and rootView itself is not checked.
      id = no.evralia.parko.fredrikstad.R.id.actionContentContainer;
      ActionContentContainer actionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContentContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.alwaysOnButton;
      RadioButton alwaysOnButton = ViewBindings.findChildViewById(rootView, id);
      if (alwaysOnButton == null) {
        break missingId;
      }

      // The id is snake_case while the field is camelCase, so renaming one does not rename the
      // other.
      id = no.evralia.parko.fredrikstad.R.id.enable_parking_assistant_layout;
      LinearLayout enableParkingAssistantLayout = ViewBindings.findChildViewById(rootView, id);
      if (enableParkingAssistantLayout == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.enableParkingAssistantSwitch;
      // The generic result is cast to SwitchCompat on assignment, so a view with this id but
      // another class throws ClassCastException instead of reaching the missing-id path.
      SwitchCompat enableParkingAssistantSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableParkingAssistantSwitch == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.howParkingAssistantWorksContainer;
      TextView howParkingAssistantWorksContainer = ViewBindings.findChildViewById(rootView, id);
      if (howParkingAssistantWorksContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.onlyInForegroundButton;
      RadioButton onlyInForegroundButton = ViewBindings.findChildViewById(rootView, id);
      if (onlyInForegroundButton == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.paAlwaysOnContainer;
      LinearLayout paAlwaysOnContainer = ViewBindings.findChildViewById(rootView, id);
      if (paAlwaysOnContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.paExplanationText;
      TextView paExplanationText = ViewBindings.findChildViewById(rootView, id);
      if (paExplanationText == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.paOnlyInForegroundContainer;
      LinearLayout paOnlyInForegroundContainer = ViewBindings.findChildViewById(rootView, id);
      if (paOnlyInForegroundContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.paOptionsContainer;
      LinearLayout paOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (paOptionsContainer == null) {
        break missingId;
      }

      // toolbar is the last lookup; with several views missing, only the first in order, starting
      // at actionContentContainer, is reported.
      id = no.evralia.parko.fredrikstad.R.id.toolbar;
      ParkoAppBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if the layout root is some other view.
      return new ParkingAssistantSettingsActivityBinding((ConstraintLayout) rootView,
          actionContentContainer, alwaysOnButton, enableParkingAssistantLayout,
          enableParkingAssistantSwitch, howParkingAssistantWorksContainer, onlyInForegroundButton,
          paAlwaysOnContainer, paExplanationText, paOnlyInForegroundContainer, paOptionsContainer,
          toolbar);
    }
    // id holds the value assigned just before the break. For example, if only the
    // paOptionsContainer lookup failed, that id is the one turned into a package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding, partial or otherwise, is returned once any required view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
