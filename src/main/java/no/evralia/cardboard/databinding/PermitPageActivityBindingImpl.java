/*
 * Copies view-model state into the permit page views each time a rebind runs. The constructor maps
 * the layout's nine views into an array, assigns them to fields and calls invalidateAll to
 * schedule the first full bind. Changes arrive through setViewModel and through the two LiveData
 * observers registered in executeBindings; each sets a bit in mDirtyFlags and leads to a rebind.
 * executeBindings takes and clears those bits under the lock and then refreshes only the views
 * whose inputs changed: the progress view from loading, and the title, subtitle, description and
 * search bar from currentPage.
 */
package no.evralia.cardboard.databinding;

import android.view.View;

public class PermitPageActivityBindingImpl extends PermitPageActivityBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the bindings array; slots 6, 7 and 8 become the recycler, app
     * bar and action container passed to the superclass.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(no.evralia.parko.fredrikstad.R.id.permitPageRecycler, 6);
        sViewsWithIds.put(no.evralia.parko.fredrikstad.R.id.appBarLayout, 7);
        sViewsWithIds.put(no.evralia.parko.fredrikstad.R.id.actionContentContainer, 8);
    }
    // views
    private final android.widget.TextView mboundView1;
    /**
     * Like mboundView1, these views are reached only through these fields; executeBindings writes
     * the page title to view 1, the subtitle to view 2 and the description to view 3.
     */
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;

    public PermitPageActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills nine slots: 0 is the root, 6 to 8 come from the ids in sViewsWithIds,
        // and the rest are the bound views whose tags the constructor later clears.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PermitPageActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the local field count, one slot for each LiveData registration: 0 for loading and 1
        // for currentPage.
        super(bindingComponent, root, 2
            , (no.evralia.cardboard.view.action_button.ActionContentContainer) bindings[8]
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.appcompat.widget.SearchView) bindings[4]
            );
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.permitPageProgressView.setTag(null);
        this.rootView.setTag(null);
        this.searchBar.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with flag 3 alone, which both section masks (0xd and
        // 0xe) include, and requests the first rebind.
        invalidateAll();
    }

    /**
     * Uses assignment, not OR, so earlier bits are dropped; flag 3 already makes both sections of
     * executeBindings run.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the all-ones start value before invalidateAll
        // runs.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 3 is the binding id of the viewModel variable
        if (3 == variableId) {
            setViewModel((no.evralia.cardboard.permit.PermitPageViewModel) variable);
        }
        else {
            // Any other variable id is ignored and reported as not set.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(no.evralia.cardboard.permit.PermitPageViewModel ViewModel) {
        // Stored before flag 2 is raised, so the rebind that follows reads the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 2 (0x4) is in both section masks, so a new model refreshes every bound view and
            // re-registers both LiveData observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot given to updateLiveDataRegistration: 0 for loading, 1 for
        // currentPage; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelCurrentPage((androidx.lifecycle.LiveData<no.evralia.cardboard.permit.domain.PermitPage>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLoading, int fieldId) {
        // Only a change reported with fieldId 0 raises flag 0; returning true tells the caller a
        // rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentPage(androidx.lifecycle.LiveData<no.evralia.cardboard.permit.domain.PermitPage> ViewModelCurrentPage, int fieldId) {
        // Same rule as for loading, but it raises flag 1 (0x2), which only the currentPage mask
        // 0xe contains.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and then clears the flags under the lock, so a change that arrives while the
        // views are updating sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelLoadingGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = 0;
        no.evralia.cardboard.permit.domain.PermitPage viewModelCurrentPageGetValue = null;
        int CmnPrmitDescriptionViewVISIBLEViewModelCurrentPageDescriptionEmptyViewGONE = 0;
        int CmnPrmitSubtitleViewVISIBLEViewModelCurrentPageSubtitleEmptyViewGONE = 0;
        java.lang.String viewModelCurrentPageGetDescription = null;
        // Read once into a local, so both sections work with the same model during this pass.
        no.evralia.cardboard.permit.PermitPageViewModel viewModel = mViewModel;
        int DynamicSearchBarVISIBLEViewModelCurrentPageSearchableViewGONE = 0;
        androidx.lifecycle.LiveData<no.evralia.cardboard.permit.domain.PermitPage> viewModelCurrentPage = null;
        java.lang.String viewModelCurrentPageGetSubtitle = null;
        boolean viewModelCurrentPageDescriptionEmpty = false;
        java.lang.String viewModelCurrentPageGetTitle = null;
        boolean viewModelCurrentPageSubtitleEmpty = false;
        boolean viewModelCurrentPageSearchable = false;

        // 0xd covers flags 0, 2 and 3: loading changed, a new model, or invalidateAll. For
        // example, when only currentPage changes, dirtyFlags is 0x2 and 0x2 & 0xd is 0, so this
        // section is skipped.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoadingGetValue = viewModel.getLoading();
                }
                // Re-registers slot 0 on every pass so the observer follows the model's current
                // loading LiveData; with no model it is given null.
                updateLiveDataRegistration(0, viewModelLoadingGetValue);


                // read viewModel.loading.getValue()
                androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingGetValue != null ? viewModelLoadingGetValue.getValue() : null);
        }
        // 0xe covers flags 1, 2 and 3: currentPage changed, a new model, or invalidateAll.
        if ((dirtyFlags & 0xeL) != 0) {



                if (viewModel != null) {
                    // read viewModel.currentPage
                    viewModelCurrentPage = viewModel.getCurrentPage();
                }
                // Keeps slot 1 observing whichever currentPage LiveData the model returns now.
                updateLiveDataRegistration(1, viewModelCurrentPage);


                if (viewModelCurrentPage != null) {
                    // read viewModel.currentPage.getValue()
                    viewModelCurrentPageGetValue = viewModelCurrentPage.getValue();
                }

                if ((dirtyFlags & 0xeL) != 0) {
                    // With no page value, all three strings stay null and searchable stays false,
                    // so the texts are cleared and the subtitle, description and search bar are
                    // hidden.
                    if (viewModelCurrentPageGetValue != null) {
                        // read viewModel.currentPage.getValue().getDescription()
                        viewModelCurrentPageGetDescription = viewModelCurrentPageGetValue.getDescription();
                        // read viewModel.currentPage.getValue().getSubtitle()
                        viewModelCurrentPageGetSubtitle = viewModelCurrentPageGetValue.getSubtitle();
                        // read viewModel.currentPage.getValue().getSearchable()
                        viewModelCurrentPageSearchable = viewModelCurrentPageGetValue.getSearchable();
                        // read viewModel.currentPage.getValue().getTitle()
                        viewModelCurrentPageGetTitle = viewModelCurrentPageGetValue.getTitle();
                    }


                    // true when the description is present
                    viewModelCurrentPageDescriptionEmpty = (viewModelCurrentPageGetDescription) != null;
                    // true when the subtitle is present
                    viewModelCurrentPageSubtitleEmpty = (viewModelCurrentPageGetSubtitle) != null;
                    // Flags 4 to 9 are set only on the local copy and record which visibility
                    // branch was chosen for each view.
                    if((dirtyFlags & 0xeL) != 0) {
                        if(viewModelCurrentPageSearchable) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                    if((dirtyFlags & 0xeL) != 0) {
                        if(viewModelCurrentPageDescriptionEmpty) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }
                    if((dirtyFlags & 0xeL) != 0) {
                        if(viewModelCurrentPageSubtitleEmpty) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }


                    // read viewModel.currentPage.getValue().getSearchable() ? View.VISIBLE : View.GONE
                    DynamicSearchBarVISIBLEViewModelCurrentPageSearchableViewGONE = ((viewModelCurrentPageSearchable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // description present ? View.VISIBLE : View.GONE
                    CmnPrmitDescriptionViewVISIBLEViewModelCurrentPageDescriptionEmptyViewGONE = ((viewModelCurrentPageDescriptionEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // subtitle present ? View.VISIBLE : View.GONE
                    CmnPrmitSubtitleViewVISIBLEViewModelCurrentPageSubtitleEmptyViewGONE = ((viewModelCurrentPageSubtitleEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // Runs only when a page-related flag was set, so a change to loading alone leaves the
        // title, texts and search bar untouched.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelCurrentPageGetTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelCurrentPageGetSubtitle);
            this.mboundView2.setVisibility(CmnPrmitSubtitleViewVISIBLEViewModelCurrentPageSubtitleEmptyViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelCurrentPageGetDescription);
            this.mboundView3.setVisibility(CmnPrmitDescriptionViewVISIBLEViewModelCurrentPageDescriptionEmptyViewGONE);
            this.searchBar.setVisibility(DynamicSearchBarVISIBLEViewModelCurrentPageSearchableViewGONE);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The loading value is used directly as the visibility, so it must hold one of View's
            // visibility constants; a null model, LiveData or value unboxes to 0.
            this.permitPageProgressView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.currentPage
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): subtitle present ? View.VISIBLE : View.GONE
        flag 5 (0x20L): subtitle present ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModel.currentPage.getValue().getSearchable() ? View.VISIBLE : View.GONE
        flag 7 (0x80L): viewModel.currentPage.getValue().getSearchable() ? View.VISIBLE : View.GONE
        flag 8 (0x100L): description present ? View.VISIBLE : View.GONE
        flag 9 (0x200L): description present ? View.VISIBLE : View.GONE
    flag mapping end*/
}
