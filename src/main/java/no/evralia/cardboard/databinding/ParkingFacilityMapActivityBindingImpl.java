/*
 * Connects the map screen's layout to a ParkingFacilityViewModel and keeps one progress view's
 * visibility in step with the model's loading LiveData. The constructor maps the layout's views
 * and then invalidates, so a first bind always runs. setViewModel and onFieldChange record what
 * changed as bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears
 * those bits under the object's lock, re-registers the LiveData observer and applies the loading
 * value. Any set bit leads to the same full refresh.
 */
package no.evralia.cardboard.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ParkingFacilityMapActivityBindingImpl extends ParkingFacilityMapActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Maps view ids to their slots in the bindings array. Slots 0 and 1 have no id entry here;
        // they hold the CoordinatorLayout and LinearLayout cast in the private constructor.
        sViewsWithIds.put(no.evralia.parko.fredrikstad.R.id.mapFragment, 2);
        sViewsWithIds.put(no.evralia.parko.fredrikstad.R.id.actionContentContainer, 3);
        sViewsWithIds.put(no.evralia.parko.fredrikstad.R.id.parkingFacilityBottomSheet, 4);
    }

    public ParkingFacilityMapActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the bindings array, one slot for each view passed on to the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ParkingFacilityMapActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields. Field 0, the loading LiveData, is the only
        // one onFieldChange handles.
        super(bindingComponent, root, 1
            , (no.evralia.cardboard.view.action_button.ActionContentContainer) bindings[3]
            , (androidx.fragment.app.FragmentContainerView) bindings[2]
            , (no.evralia.cardboard.main.parkingfacility.view.ParkingFacilityDetailsView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            );
        // Clears the tags on the two views that were found without an id mapping, now that they
        // are bound to fields.
        this.permitPageProgressView.setTag(null);
        this.rootView.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit, so the first rebind runs even before any view model has
        // been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR, because bit 0x4 alone already makes
                // executeBindings redo everything.
                mDirtyFlags = 0x4L;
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

    /**
     * Returns false for any id other than 3, so the caller can tell that the variable belongs to
     * another binding.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the variable id of viewModel
        if (3 == variableId) {
            setViewModel((no.evralia.cardboard.main.parkingfacility.ParkingFacilityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model, marks bit 0x2, notifies listeners of property 3 and schedules a rebind.
     * The new model's loading LiveData is only picked up in executeBindings.
     */
    @Override
    public void setViewModel(@Nullable no.evralia.cardboard.main.parkingfacility.ParkingFacilityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true only for fieldId 0, which makes the base class schedule a rebind. Other field
     * ids leave the flags untouched.
     */
    private boolean onChangeViewModelLoading(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLoading, int fieldId) {
        // 0 stands for a change of the whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        no.evralia.cardboard.main.parkingfacility.ParkingFacilityViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLoading = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingInt0OInt8 = 0;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                }
                // Observes the current LiveData as local field 0. Passing null when there is no
                // view model drops the earlier registration, so an old model's LiveData stops
                // triggering rebinds.
                updateLiveDataRegistration(0, viewModelLoading);


                if ((dirtyFlags & 0x7L) != 0) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingInt0OInt8 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The loading Integer is used directly as a visibility value. safeUnbox turns a null
            // value, a null LiveData or a missing model into 0, which is View.VISIBLE. For
            // example, a value of 8 (View.GONE) hides the view, while no view model leaves it
            // shown.
            this.permitPageProgressView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingInt0OInt8);
        }
    }
    /**
     * Starts with every bit set; the constructor's call to invalidateAll replaces this with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
