/*
 * Wraps the list_section_header layout, a RelativeLayout root with one title TextView, in typed
 * final fields; inflate creates the tree and bind checks that the title exists, throwing a
 * NullPointerException with its resource name when it does not.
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

public final class ListSectionHeaderBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView listSectionHeaderTitleView;

  private ListSectionHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView listSectionHeaderTitleView) {
    this.rootView = rootView;
    this.listSectionHeaderTitleView = listSectionHeaderTitleView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Attaching is left to addView rather than the inflater, so parent must be non-null when
   * attachToParent is true.
   */
  @NonNull
  public static ListSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSectionHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported by name.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.list_section_header_title_view;
      TextView listSectionHeaderTitleView = ViewBindings.findChildViewById(rootView, id);
      if (listSectionHeaderTitleView == null) {
        break missingId;
      }

      // Only reached once the title is found; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ListSectionHeaderBinding((RelativeLayout) rootView, listSectionHeaderTitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
