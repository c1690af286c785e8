/*
 * Binds the exact_alarm_banner_card layout, a LinearLayout holding a CardView and a text view, to
 * final fields. inflate inflates the layout and passes the root to bind. bind resolves the text
 * first and then the card, and throws with the id of the first one it cannot find.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class ExactAlarmBannerCardBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView exactAlarmBannerCard;

  @NonNull
  public final CardView exactAlarmBannerCardView;

  private ExactAlarmBannerCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView exactAlarmBannerCard, @NonNull CardView exactAlarmBannerCardView) {
    this.rootView = rootView;
    this.exactAlarmBannerCard = exactAlarmBannerCard;
    this.exactAlarmBannerCardView = exactAlarmBannerCardView;
  }

  @NonNull
  public static ExactAlarmBannerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params, and the root is added to the parent only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.exact_alarm_banner_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExactAlarmBannerCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // exactAlarmBannerCard is a TextView and exactAlarmBannerCardView is the CardView. The text is
    // checked first, so if both are missing the message names exactAlarmBannerCard.
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.exactAlarmBannerCard;
      TextView exactAlarmBannerCard = ViewBindings.findChildViewById(rootView, id);
      if (exactAlarmBannerCard == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.exactAlarmBannerCardView;
      CardView exactAlarmBannerCardView = ViewBindings.findChildViewById(rootView, id);
      if (exactAlarmBannerCardView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, so binding a view with another root type throws
      // ClassCastException.
      return new ExactAlarmBannerCardBinding((LinearLayout) rootView, exactAlarmBannerCard,
          exactAlarmBannerCardView);
    }
    // This step runs only after a break, with id set to the card or text id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
