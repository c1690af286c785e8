/*
 * Holds typed references to the five named child views of the charging zone picker layout, whose
 * root is a LinearLayout. A caller either calls inflate, which inflates the layout, optionally
 * adds it to a parent and passes the new root to bind, or calls bind directly on a root that is
 * already inflated. bind looks up each child by ID and either returns an instance with every field
 * set or throws, so a returned binding never holds a null view.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class ChargingZonePickerBinding {
  /**
   * Kept privately; bind casts the given root to LinearLayout, so a root of any other type throws
   * ClassCastException instead of producing a binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chargingConnectorTextView;

  @NonNull
  public final ImageView chargingZoneIcon;

  @NonNull
  public final LinearLayout chargingZoneInputZoneContainer;

  @NonNull
  public final RelativeLayout chargingZonePickerRoot;

  @NonNull
  public final TextView chargingZonePickerZoneHint;

  private ChargingZonePickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chargingConnectorTextView, @NonNull ImageView chargingZoneIcon,
      @NonNull LinearLayout chargingZoneInputZoneContainer,
      @NonNull RelativeLayout chargingZonePickerRoot,
      @NonNull TextView chargingZonePickerZoneHint) {
    this.rootView = rootView;
    this.chargingConnectorTextView = chargingConnectorTextView;
    this.chargingZoneIcon = chargingZoneIcon;
    this.chargingZoneInputZoneContainer = chargingZoneInputZoneContainer;
    this.chargingZonePickerRoot = chargingZonePickerRoot;
    this.chargingZonePickerZoneHint = chargingZonePickerZoneHint;
  }

  @NonNull
  public static ChargingZonePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent supply layout parameters without attaching, and the
    // inflater then returns the inflated layout itself rather than the parent, which is what bind
    // needs as its root.
    View root = inflater.inflate(R.layout.charging_zone_picker, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChargingZonePickerBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and set before each lookup, so when a lookup returns null
    // and breaks out, id still holds the ID of the missing view.
    int id;
    // Lookups run in this fixed order and the first null ends the block; e.g. if the icon is
    // absent but the connector text view exists, id holds charging_zone_icon when the block is
    // left and the exception names that ID.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.chargingConnectorTextView;
      TextView chargingConnectorTextView = ViewBindings.findChildViewById(rootView, id);
      if (chargingConnectorTextView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.charging_zone_icon;
      ImageView chargingZoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (chargingZoneIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.charging_zone_input_zone_container;
      LinearLayout chargingZoneInputZoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (chargingZoneInputZoneContainer == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.charging_zone_picker_root;
      RelativeLayout chargingZonePickerRoot = ViewBindings.findChildViewById(rootView, id);
      if (chargingZonePickerRoot == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.charging_zone_picker_zone_hint;
      TextView chargingZonePickerZoneHint = ViewBindings.findChildViewById(rootView, id);
      if (chargingZonePickerZoneHint == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null views.
      return new ChargingZonePickerBinding((LinearLayout) rootView, chargingConnectorTextView,
          chargingZoneIcon, chargingZoneInputZoneContainer, chargingZonePickerRoot,
          chargingZonePickerZoneHint);
    }
    // Turns the numeric ID into its resource name for the message; getResourceName throws
    // Resources.NotFoundException if the resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
