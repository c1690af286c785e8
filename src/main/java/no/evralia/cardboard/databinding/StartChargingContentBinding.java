/*
 * Binds an already-inflated relative-layout view to four required children: an action container, a
 * charging zone picker, an app bar and a vehicle picker. It offers bind only, so it is reached
 * either directly with an existing view or through StartChargingBinding, which passes its content
 * child here. Lookups run in a fixed order, and the first missing id ends the search.
 */
package no.evralia.cardboard.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.main.charging.view.ChargingZonePicker;
import no.evralia.cardboard.view.ParkoAppBar;
import no.evralia.cardboard.view.VehiclePicker;
import no.evralia.cardboard.view.action_button.ActionContentContainer;
import no.evralia.parko.fredrikstad.R;

public final class StartChargingContentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionContentContainer actionContentContainer;

  @NonNull
  public final ChargingZonePicker chargingZonePickerView;

  @NonNull
  public final ParkoAppBar toolbar;

  @NonNull
  public final VehiclePicker vehiclePickerView;

  private StartChargingContentBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionContentContainer actionContentContainer,
      @NonNull ChargingZonePicker chargingZonePickerView, @NonNull ParkoAppBar toolbar,
      @NonNull VehiclePicker vehiclePickerView) {
    this.rootView = rootView;
    this.actionContentContainer = actionContentContainer;
    this.chargingZonePickerView = chargingZonePickerView;
    this.toolbar = toolbar;
    this.vehiclePickerView = vehiclePickerView;
  }

  @NonNull
  public static StartChargingContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.actionContentContainer;
      ActionContentContainer actionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContentContainer == null) {
        break missingId;
      }

      // If the action container was found but the zone picker is missing, id now holds
      // chargingZonePickerView's id. The exception names that view, and the toolbar and vehicle
      // picker are never looked up.
      id = R.id.chargingZonePickerView;
      ChargingZonePicker chargingZonePickerView = ViewBindings.findChildViewById(rootView, id);
      if (chargingZonePickerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ParkoAppBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vehiclePickerView;
      VehiclePicker vehiclePickerView = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePickerView == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException when the bound view has a different
      // type, even after all four children are found.
      return new StartChargingContentBinding((RelativeLayout) rootView, actionContentContainer,
          chargingZonePickerView, toolbar, vehiclePickerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
