/*
 * Binds the "more" variant of the floating action button: a RelativeLayout root also exposed as
 * actionButtonMoreLayout, a RelativeLayout button area, an ImageView icon, a View behind it and a
 * caption. It looks up the same ids as the standard button for the shared parts, but it has a
 * different root type and no separate background view. inflate and bind follow the same path, with
 * bind returning a full binding or throwing for the first missing id.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class ParkoFloatingActionMoreButtonBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, taken by cast, because the child lookup never returns the root.
   */
  @NonNull
  public final RelativeLayout actionButtonMoreLayout;

  @NonNull
  public final TextView actionSubTextView;

  @NonNull
  public final RelativeLayout parkoFab;

  /**
   * Typed as ImageView here, while the standard button binding types the same id as plain View; a
   * layout whose view with this id is not an ImageView fails on assignment in bind.
   */
  @NonNull
  public final ImageView parkoFabImage;

  @NonNull
  public final View parkoFabImageBackground;

  private ParkoFloatingActionMoreButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionButtonMoreLayout, @NonNull TextView actionSubTextView,
      @NonNull RelativeLayout parkoFab, @NonNull ImageView parkoFabImage,
      @NonNull View parkoFabImageBackground) {
    this.rootView = rootView;
    this.actionButtonMoreLayout = actionButtonMoreLayout;
    this.actionSubTextView = actionSubTextView;
    this.parkoFab = parkoFab;
    this.parkoFabImage = parkoFabImage;
    this.parkoFabImageBackground = parkoFabImageBackground;
  }

  @NonNull
  public static ParkoFloatingActionMoreButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate so bind gets the layout root rather than the parent; the parent only shapes
    // layout parameters.
    View root = inflater.inflate(R.layout.parko_floating_action_more_button, parent, false);
    // A null parent with attachToParent set to true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkoFloatingActionMoreButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // A root that is not a RelativeLayout throws ClassCastException here, before any child is
      // searched.
      RelativeLayout actionButtonMoreLayout = (RelativeLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.actionSubTextView;
      TextView actionSubTextView = ViewBindings.findChildViewById(rootView, id);
      if (actionSubTextView == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkoFab;
      RelativeLayout parkoFab = ViewBindings.findChildViewById(rootView, id);
      if (parkoFab == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkoFabImage;
      ImageView parkoFabImage = ViewBindings.findChildViewById(rootView, id);
      if (parkoFabImage == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkoFabImageBackground;
      View parkoFabImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (parkoFabImageBackground == null) {
        break missingId;
      }

      return new ParkoFloatingActionMoreButtonBinding((RelativeLayout) rootView,
          actionButtonMoreLayout, actionSubTextView, parkoFab, parkoFabImage,
          parkoFabImageBackground);
    }
    // Reached only after a break; for example, a missing parkoFab stops the lookups before the
    // image views and names parkoFab in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
