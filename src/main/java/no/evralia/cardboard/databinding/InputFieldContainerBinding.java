/*
 * Binds the input_field_container layout, a LinearLayout root with a required TextView and a
 * required FrameLayout. inflate creates the tree and passes its root to bind. bind returns the
 * binding or throws a NullPointerException naming the first absent ID.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class InputFieldContainerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final FrameLayout inputFieldLayout;

  private InputFieldContainerBinding(@NonNull LinearLayout rootView, @NonNull TextView errorText,
      @NonNull FrameLayout inputFieldLayout) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.inputFieldLayout = inputFieldLayout;
  }

  @NonNull
  public static InputFieldContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the inflated root for bind to cast, and the parent only provides layout
    // params. When attachToParent is true the parent must be non-null, because it is added to
    // directly.
    View root = inflater.inflate(R.layout.input_field_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFieldContainerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // errorText is checked first, so when both children are missing the message names
      // errorText's ID.
      id = no.evralia.parko.fredrikstad.R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.inputFieldLayout;
      FrameLayout inputFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputFieldLayout == null) {
        break missingId;
      }

      return new InputFieldContainerBinding((LinearLayout) rootView, errorText, inputFieldLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
