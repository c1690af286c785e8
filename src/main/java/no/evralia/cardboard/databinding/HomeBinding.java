/*
 * Holds typed references to a RelativeLayout root and its two required children, a RecyclerView
 * and a NoContentView, from the home layout. inflate builds the view tree and hands the root to
 * bind. bind looks each child up by ID and throws a NullPointerException naming the first ID it
 * cannot find. Otherwise it returns a binding whose fields stay fixed for its life.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import no.evralia.cardboard.R;
import no.evralia.cardboard.main.NoContentView;

public final class HomeBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView homeFragmentRecyclerview;

  @NonNull
  public final NoContentView noProductsView;

  private HomeBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView homeFragmentRecyclerview, @NonNull NoContentView noProductsView) {
    this.rootView = rootView;
    this.homeFragmentRecyclerview = homeFragmentRecyclerview;
    this.noProductsView = noProductsView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout's own root rather than the
    // parent. The parent still supplies layout params, and attaching is done by hand below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = no.evralia.parko.fredrikstad.R.id.homeFragmentRecyclerview;
      RecyclerView homeFragmentRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (homeFragmentRecyclerview == null) {
        break missingId;
      }

      id = no.evralia.parko.fredrikstad.R.id.noProductsView;
      NoContentView noProductsView = ViewBindings.findChildViewById(rootView, id);
      if (noProductsView == null) {
        break missingId;
      }

      return new HomeBinding((RelativeLayout) rootView, homeFragmentRecyclerview, noProductsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
