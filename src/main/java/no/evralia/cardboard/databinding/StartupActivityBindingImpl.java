/*
 * Implements the startup-screen binding. It maps the inflated views into slots, builds the
 * included app-bar binding and tracks a dirty flag for pending rebinds. executeBindings only
 * clears that flag, so setting the view model stores it without changing any view.
 */
package no.evralia.cardboard.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import no.evralia.parko.fredrikstad.R;

public class StartupActivityBindingImpl extends StartupActivityBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Maps view ids to slots in the array built by mapBindings: slot 0 is the root, slot 1 the app
    // bar and slot 2 the progress bar, which gives the count of 3 passed below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.startUpAppbar, 1);
    sViewsWithIds.put(R.id.progressBar2, 2);
  }

  public StartupActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private StartupActivityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ProgressBar) bindings[2]
        , (bindings[1] != null) ? AppbarBinding.bind((android.view.View) bindings[1]) : null
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding as a tag on the root view, which is how the data-binding library later
    // finds the binding for that view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets one dirty bit, so hasPendingBindings reports true until executeBindings resets the
        // flags to zero.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (3 == variableId) {
      setViewModel((no.evralia.cardboard.view.StartupModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable no.evralia.cardboard.view.StartupModel ViewModel) {
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
