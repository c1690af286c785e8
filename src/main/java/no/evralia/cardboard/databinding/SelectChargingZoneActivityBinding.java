/*
 * Declares the data-binding base for the select_charging_zone_activity screen. It exposes the
 * action container, app bar, root container, fragment host, title text and the nested search bar
 * binding. It also keeps an isZoneSelected value and leaves applying it to the subclass. The
 * inflate pair creates the screen without a parent and returns the generated binding through
 * ViewDataBinding.inflateInternal.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

public abstract class SelectChargingZoneActivityBinding extends ViewDataBinding {
  @NonNull
  public final ActionContentContainer actionContentContainer;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final TextView fragmentTitle;

  /**
   * Binding of the included search_bar layout, not a view; its own bindings run as part of this
   * screen's pass.
   */
  @NonNull
  public final SearchBarBinding searchBar;

  /**
   * Last value given to setIsZoneSelected, read when bindings execute.
   */
  protected boolean mIsZoneSelected;

  protected SelectChargingZoneActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ActionContentContainer actionContentContainer, AppBarLayout appBar,
      ConstraintLayout container, FragmentContainerView fragmentContainer, TextView fragmentTitle,
      SearchBarBinding searchBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionContentContainer = actionContentContainer;
    this.appBar = appBar;
    this.container = container;
    this.fragmentContainer = fragmentContainer;
    this.fragmentTitle = fragmentTitle;
    this.searchBar = searchBar;
  }

  public abstract void setIsZoneSelected(boolean isZoneSelected);

  @NonNull
  public static SelectChargingZoneActivityBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Uses a null binding component.
    return inflate(inflater, null);
  }

  @NonNull
  public static SelectChargingZoneActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and no attachment, so the caller must place the root, for example
    // through getRoot.
    return (SelectChargingZoneActivityBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.select_charging_zone_activity, null, false, bindingComponent);
  }
}
