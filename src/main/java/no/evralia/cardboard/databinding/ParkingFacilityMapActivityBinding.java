/*
 * Declares the data-binding type for the parking facility map screen, holding its fixed child
 * views and a bindable view model. The class is abstract, so the static inflate methods, which go
 * through ViewDataBinding, return an instance of a concrete subclass. That subclass implements
 * setViewModel. getViewModel returns whatever value is currently held in mViewModel.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import no.evralia.cardboard.R;
import no.evralia.cardboard.main.parkingfacility.ParkingFacilityViewModel;
import no.evralia.cardboard.main.parkingfacility.view.ParkingFacilityDetailsView;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

public abstract class ParkingFacilityMapActivityBinding extends ViewDataBinding {
  @NonNull
  public final ActionContentContainer actionContentContainer;

  @NonNull
  public final FragmentContainerView mapFragment;

  @NonNull
  public final ParkingFacilityDetailsView parkingFacilityBottomSheet;

  @NonNull
  public final LinearLayout permitPageProgressView;

  @NonNull
  public final CoordinatorLayout rootView;

  @Bindable
  protected ParkingFacilityViewModel mViewModel;

  protected ParkingFacilityMapActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ActionContentContainer actionContentContainer,
      FragmentContainerView mapFragment,
      ParkingFacilityDetailsView parkingFacilityBottomSheet,
      LinearLayout permitPageProgressView, CoordinatorLayout rootView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionContentContainer = actionContentContainer;
    this.mapFragment = mapFragment;
    this.parkingFacilityBottomSheet = parkingFacilityBottomSheet;
    this.permitPageProgressView = permitPageProgressView;
    this.rootView = rootView;
  }

  /**
   * Implemented by the concrete subclass; null is accepted.
   */
  public abstract void setViewModel(@Nullable ParkingFacilityViewModel viewModel);

  @Nullable
  public ParkingFacilityViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses no binding component: the two-argument overload is called with null.
   */
  @NonNull
  public static ParkingFacilityMapActivityBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  public static ParkingFacilityMapActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place getRoot into the
    // window itself.
    return ViewDataBinding.<ParkingFacilityMapActivityBinding>inflateInternal(inflater, R.layout.parking_facility_map_activity, null, false, component);
  }
}
