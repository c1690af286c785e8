/*
 * Declares the data-binding class for the permit page screen, with final references to its main
 * views and the PermitPageViewModel that the layout reads. Binding to the model happens in a
 * subclass that implements setViewModel; this base class only keeps the model in mViewModel for
 * getViewModel. Both inflate methods build the layout through ViewDataBinding.inflateInternal
 * without a parent and return the binding instance the data-binding runtime creates.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import no.evralia.cardboard.R;
import no.evralia.cardboard.permit.PermitPageViewModel;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

/**
 * Helper class which allows view binding in both Java and Kotlin.
 * It holds all the view variables, allowing direct access to each of them.
 */
public abstract class PermitPageActivityBinding extends ViewDataBinding {
  public final ActionContentContainer actionContentContainer;

  public final AppBarLayout appBarLayout;

  public final LinearLayout permitPageProgressView;

  public final RecyclerView permitPageRecycler;

  public final CoordinatorLayout rootView;

  public final SearchView searchBar;

  /**
   * Set by the subclass in setViewModel; it stays null until a model is supplied, and getViewModel
   * then returns null.
   */
  protected PermitPageViewModel mViewModel;

  protected PermitPageActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ActionContentContainer actionContentContainer, AppBarLayout appBarLayout,
      LinearLayout permitPageProgressView, RecyclerView permitPageRecycler,
      CoordinatorLayout rootView, SearchView searchBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionContentContainer = actionContentContainer;
    this.appBarLayout = appBarLayout;
    this.permitPageProgressView = permitPageProgressView;
    this.permitPageRecycler = permitPageRecycler;
    this.rootView = rootView;
    this.searchBar = searchBar;
  }

  /**
   * Implementations store the model and schedule a rebind so the views pick up its values.
   */
  public abstract void setViewModel(PermitPageViewModel viewModel);

  public PermitPageViewModel getViewModel() {
    return mViewModel;
  }

  public static PermitPageActivityBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  public static PermitPageActivityBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflated with a null parent and attachToParent false, so the caller must set the root as
    // content or add it to a container itself.
    return ViewDataBinding.<PermitPageActivityBinding>inflateInternal(inflater, R.layout.permit_page_activity, null, false, component);
  }
}
