/*
 * Drives the search bar's visibility from a single boolean. setIsZoneSelected or setVariable
 * stores the value, marks a dirty bit and requests a rebind. executeBindings later reads and
 * clears the bits under the object lock, hiding the TextInputLayout root when a zone is selected
 * and showing it otherwise. The constructor maps the layout's views into an array, keeps the root
 * and filter field, and calls invalidateAll so the first pass always applies visibility.
 */
package no.evralia.cardboard.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import no.evralia.parko.fredrikstad.R;

public class SearchBarBindingImpl extends SearchBarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The filter field goes to slot 1 of the two-slot array built by mapBindings; slot 0 holds the
    // root.
    sViewsWithIds.put(R.id.select_zone_search_filter, 1);
  }
  @NonNull
  private final TextInputLayout mboundView0;

  public SearchBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private SearchBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextInputEditText) bindings[1]
        );
    this.mboundView0 = (TextInputLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the full-rebind bit 0x2, replacing the all-ones initial value; either this bit
        // or 0x1 makes executeBindings update visibility.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 1 is the id of the isZoneSelected variable
    if (1 == variableId) {
      // A non-Boolean variable fails this cast, and a null one fails unboxing with
      // NullPointerException.
      setIsZoneSelected((boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setIsZoneSelected(boolean IsZoneSelected) {
    this.mIsZoneSelected = IsZoneSelected;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies observers of property 1, then schedules executeBindings.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The layout observes no fields (local field count 0), so no field change can mark it dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are copied and reset together under the lock, so a setter call during the pass marks
      // bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean isZoneSelected = mIsZoneSelected;
    int searchBarVisibility = 0;

    if ((dirtyFlags & 0x3L) != 0) {
        if ((dirtyFlags & 0x3L) != 0) {
          dirtyFlags |= isZoneSelected ? 0x8L : 0x4L;
        }
        // The search bar is hidden once a zone is selected
        searchBarVisibility = ((androidx.databinding.ViewDataBinding.safeUnbox(isZoneSelected)) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Example: setIsZoneSelected(true) sets bit 0x1; 0x1 & 0x3 is non-zero, so the root gets
      // View.GONE. With false it gets View.VISIBLE.
      this.mboundView0.setVisibility(searchBarVisibility);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): isZoneSelected
      flag 1 (0x2L): null
    flag mapping end*/
}
