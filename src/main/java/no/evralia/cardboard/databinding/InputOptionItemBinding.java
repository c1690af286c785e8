/*
 * Wraps the input_option_item layout, a RelativeLayout root holding one title TextView, in typed
 * fields; inflate builds the tree and hands it to bind, which checks for the title and fails with
 * its resource name if it is absent.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;

public final class InputOptionItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as the root that getRoot returns, not a separate child view.
   */
  @NonNull
  public final RelativeLayout optionItemRoot;

  @NonNull
  public final TextView optionItemTitle;

  private InputOptionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout optionItemRoot, @NonNull TextView optionItemTitle) {
    this.rootView = rootView;
    this.optionItemRoot = optionItemRoot;
    this.optionItemTitle = optionItemTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.input_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputOptionItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported by name.
    int id;
    missingId: {
      // Taken from the root by cast rather than looked up, so it can never be missing; a root of
      // another type throws ClassCastException here.
      RelativeLayout optionItemRoot = (RelativeLayout) rootView;

      id = no.evralia.parko.fredrikstad.R.id.option_item_title;
      TextView optionItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionItemTitle == null) {
        break missingId;
      }

      return new InputOptionItemBinding((RelativeLayout) rootView, optionItemRoot, optionItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
