/*
 * Binds a floating action button layout. Its parts are a ConstraintLayout root that doubles as
 * actionButtonLayout, a RelativeLayout button area, three plain View parts for the background and
 * image, and a caption text. inflate creates the layout detached, optionally attaches it, and
 * passes its root to bind. bind resolves each child in turn and throws for the first one that is
 * missing.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class ParkoFloatingActionButtonBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView; the layout root is exposed under this name because
   * child lookups cannot return the root.
   */
  @NonNull
  public final ConstraintLayout actionButtonLayout;

  @NonNull
  public final TextView actionSubTextView;

  @NonNull
  public final RelativeLayout parkoFab;

  /**
   * This field and the two image fields are typed as plain View, so only the View API is available
   * on them without a further cast.
   */
  @NonNull
  public final View parkoFabBackground;

  @NonNull
  public final View parkoFabImage;

  @NonNull
  public final View parkoFabImageBackground;

  private ParkoFloatingActionButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionButtonLayout, @NonNull TextView actionSubTextView,
      @NonNull RelativeLayout parkoFab, @NonNull View parkoFabBackground,
      @NonNull View parkoFabImage, @NonNull View parkoFabImageBackground) {
    this.rootView = rootView;
    this.actionButtonLayout = actionButtonLayout;
    this.actionSubTextView = actionSubTextView;
    this.parkoFab = parkoFab;
    this.parkoFabBackground = parkoFabBackground;
    this.parkoFabImage = parkoFabImage;
    this.parkoFabImageBackground = parkoFabImageBackground;
  }

  @NonNull
  public static ParkoFloatingActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view the button's own root, which bind needs; the
    // parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.parko_floating_action_button, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkoFloatingActionButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // ViewBindings.findChildViewById only searches below the root, so the root itself is
      // obtained by cast; a root of another type throws ClassCastException.
      ConstraintLayout actionButtonLayout = (ConstraintLayout) rootView;

      // Checks run caption, button area, background, image, image background. For example, with
      // only parkoFabImage missing, parkoFabImageBackground is never searched and the message
      // names parkoFabImage.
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

      id = no.evralia.parko.fredrikstad.R.id.parkoFabBackground;
      View parkoFabBackground = ViewBindings.findChildViewById(rootView, id);
      if (parkoFabBackground == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkoFabImage;
      View parkoFabImage = ViewBindings.findChildViewById(rootView, id);
      if (parkoFabImage == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.parkoFabImageBackground;
      View parkoFabImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (parkoFabImageBackground == null) {
        break missingId;
      }

      return new ParkoFloatingActionButtonBinding((ConstraintLayout) rootView, actionButtonLayout,
          actionSubTextView, parkoFab, parkoFabBackground, parkoFabImage, parkoFabImageBackground);
    }
    // id holds the first failed lookup, and it is reported by resource name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
