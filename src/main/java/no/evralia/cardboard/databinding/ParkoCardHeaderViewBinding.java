/*
 * Binds the card header layout's icon, title and subtitle to final fields. inflate creates the
 * layout without attaching it and passes the root to bind. bind looks the children up in order
 * (icon, then subtitle, then title) and either returns a fully populated binding or throws, naming
 * the first id it could not find.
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
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class ParkoCardHeaderViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final TextView headerSubTitle;

  @NonNull
  public final TextView headerTitle;

  private ParkoCardHeaderViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView headerIcon, @NonNull TextView headerSubTitle,
      @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.headerIcon = headerIcon;
    this.headerSubTitle = headerSubTitle;
    this.headerTitle = headerTitle;
  }

  @NonNull
  public static ParkoCardHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view the header root; the parent, when given, only
    // shapes its layout parameters.
    View root = inflater.inflate(R.layout.parko_card_header_view, parent, false);
    // A null parent with attachToParent set to true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkoCardHeaderViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Only views below the root are searched; the root itself is cast to LinearLayout at
      // construction and throws ClassCastException if it has another type.
      id = no.evralia.parko.fredrikstad.R.id.headerIcon;
      ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.headerSubTitle;
      TextView headerSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerSubTitle == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      return new ParkoCardHeaderViewBinding((LinearLayout) rootView, headerIcon, headerSubTitle,
          headerTitle);
    }
    // The label and this String share the name missingId without clashing, because Java keeps
    // labels in a separate namespace. For example, if headerIcon and headerSubTitle exist but
    // headerTitle does not, id still holds headerTitle's id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
