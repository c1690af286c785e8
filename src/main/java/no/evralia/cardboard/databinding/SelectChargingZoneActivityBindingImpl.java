/*
 * Applies the isZoneSelected value to the screen's title and forwards it to the included search
 * bar binding. The static tables tell mapBindings where each view lands in a seven-slot array:
 * root at 0, the LinearLayout hosting the include at 1, title at 2, the search_bar binding at 3,
 * and the id-tagged views at 4 to 6. Setters mark dirty bits and request a rebind. executeBindings
 * snapshots and clears the bits, picks a title string, passes the flag to the search bar, and then
 * runs the search bar's own pending bindings in the same pass.
 */
package no.evralia.cardboard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;

import no.evralia.cardboard.R;
import no.evralia.cardboard.view.action_button.ActionContentContainer;

public class SelectChargingZoneActivityBindingImpl extends SelectChargingZoneActivityBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    // The view in slot 1 contains an include of search_bar, whose binding goes to slot 3.
    sIncludes.setIncludes(1, 
            new String[] {"search_bar"},
            new int[] {3},
            new int[] {R.layout.search_bar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(no.evralia.parko.fredrikstad.R.id.appBar, 4);
    sViewsWithIds.put(no.evralia.parko.fredrikstad.R.id.fragmentContainer, 5);
    sViewsWithIds.put(no.evralia.parko.fredrikstad.R.id.actionContentContainer, 6);
  }
  @NonNull
  private final LinearLayout mboundView1;

  public SelectChargingZoneActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private SelectChargingZoneActivityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves field 0 for the search bar, which onFieldChange handles.
    super(bindingComponent, root, 1
        , (ActionContentContainer) bindings[6]
        , (AppBarLayout) bindings[4]
        , (ConstraintLayout) bindings[0]
        , (FragmentContainerView) bindings[5]
        , (TextView) bindings[2]
        , (SearchBarBinding) bindings[3]
        );
    this.container.setTag(null);
    this.fragmentTitle.setTag(null);
    this.mboundView1 = (LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    // Links the search bar binding to this one as its containing binding.
    setContainedBinding(this.searchBar);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the all-ones initial flags with the full-rebind bit 0x4.
        mDirtyFlags = 0x4L;
    }
    // Invalidating the child too makes the search bar's visibility re-apply on the next pass, not
    // only this title.
    searchBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Also reports work pending in the search bar, since its bindings run from this binding's
    // pass.
    if (searchBar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 1 is the id of the isZoneSelected variable
    if (1 == variableId) {
      // A non-Boolean variable fails this cast; a null one fails unboxing with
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
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeSearchBar((SearchBarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeSearchBar(SearchBarBinding SearchBar, int fieldId) {
    // Only field id 0 from the search bar marks bit 0x1 and counts as a change; any other id
    // returns false.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are read and cleared together under the lock, so setter calls during the pass are
      // kept for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean isZoneSelected = mIsZoneSelected;
    String javaLangStringSelectChargingZoneTitleSelectChargingConnectorTitle = null;

    // Bit 0x1 alone (a search bar change) skips this block; only 0x2 or the full-rebind 0x4
    // recompute the title.
    if ((dirtyFlags & 0x6L) != 0) {
        if ((dirtyFlags & 0x6L) != 0) {
          dirtyFlags |= isZoneSelected ? 0x10L : 0x8L;
        }
                    // Example: isZoneSelected true gives the start_charging_connector_title string
                    // and false gives start_charging_zone_title, both read from fragmentTitle's
                    // resources.
                    javaLangStringSelectChargingZoneTitleSelectChargingConnectorTitle = ((androidx.databinding.ViewDataBinding.safeUnbox(isZoneSelected)) ? (fragmentTitle.getResources().getString(no.evralia.parko.fredrikstad.R.string.start_charging_connector_title)) : (fragmentTitle.getResources().getString(no.evralia.parko.fredrikstad.R.string.start_charging_zone_title)));
    }
    if ((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.fragmentTitle, javaLangStringSelectChargingZoneTitleSelectChargingConnectorTitle);
      // Passing the flag down sets the search bar's dirty bit, so executeBindingsOn below hides or
      // shows it in this same pass.
      this.searchBar.setIsZoneSelected(isZoneSelected);
    }
    // Runs outside the mask check, so pending search bar changes apply on every pass of this
    // binding.
    executeBindingsOn(searchBar);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): searchBar
      flag 1 (0x2L): isZoneSelected
      flag 2 (0x4L): null
    flag mapping end*/
}
