/*
 * Declares the abstract data-binding class for the startup screen, exposing a progress bar, an
 * included app-bar binding and a StartupModel view model. Its static inflate methods go through
 * ViewDataBinding.inflateInternal, which returns the concrete binding for the layout. The subclass
 * supplies setViewModel.
 */
package no.evralia.cardboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.StartupModel;

public abstract class StartupActivityBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final AppbarBinding startUpAppbar;

  /**
   * Written by setViewModel in the subclass and returned unchanged by getViewModel.
   */
  protected StartupModel mViewModel;

  protected StartupActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar2, AppbarBinding startUpAppbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar2 = progressBar2;
    this.startUpAppbar = startUpAppbar;
  }

  public abstract void setViewModel(@Nullable StartupModel viewModel);

  @Nullable
  public StartupModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static StartupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  public static StartupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachment off, so the root is not added to any container.
    return ViewDataBinding.<StartupActivityBinding>inflateInternal(inflater, R.layout.startup_activity, null, false, component);
  }
}
