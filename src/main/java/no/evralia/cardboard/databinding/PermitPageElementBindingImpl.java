/*
 * Binds one row of a permit page list. Given a PermitPageViewModel and a row position,
 * executeBindings asks the view model for that row's texts, icon and flags, then shows, hides,
 * fills and enables the row's views. Each setter stores its value, sets a dirty bit and schedules
 * a rebind. executeBindings takes and clears the bits under the object's lock and rewrites every
 * view whenever any bit is set. A click on the element root goes through mCallback1 into
 * _internalCallbackOnClick, which passes the current position back to the view model.
 */
package no.evralia.cardboard.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import no.evralia.cardboard.generated.callback.OnClickListener;
import no.evralia.cardboard.permit.PermitPageViewModel;
import no.evralia.cardboard.permit.domain.PermitPageElement;
import no.evralia.parko.fredrikstad.R;

/**
 * Implements OnClickListener.Listener so that the one OnClickListener built in the constructor can
 * route clicks back into _internalCallbackOnClick.
 */
public class PermitPageElementBindingImpl extends PermitPageElementBinding implements OnClickListener.Listener {

    /**
     * Null because this layout includes no other bound layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Tells mapBindings to store the view with this id in slot 13, the ConstraintLayout that
        // is handed to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.permit_page_element_titles, 13);
    }
    // views
    @NonNull
    private final TextView availabilityView;
    @NonNull
    private final TextView descriptionView;
    @NonNull
    private final FrameLayout frameLayout;
    @NonNull
    private final ImageView iconView;
    @NonNull
    private final RadioButton radioButton;
    @NonNull
    private final LinearLayout selectionContainer;
    // listeners
    private final View.OnClickListener mCallback1;

    /**
     * Bit 0x1 marks a new position, 0x2 a new view model and 0x4 a full invalidate; all access is
     * under synchronized(this). It starts at -1 so every bit is set and hasPendingBindings reports
     * true before the first pass.
     */
    private long mDirtyFlags = -1L;

    public PermitPageElementBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and fills a 14-slot array, indices 0 to 13, with
        // the views the layout marks for binding or lists in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private PermitPageElementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed fields, and the casts pass the shared views to the
        // superclass in slot order.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (ImageView) bindings[9]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[2]
            , (ConstraintLayout) bindings[13]
            , (FrameLayout) bindings[3]
            );
        this.availabilityView = (TextView) bindings[11];
        // Each bound view's tag is cleared once the view has been placed in bindings.
        this.availabilityView.setTag(null);
        this.descriptionView = (TextView) bindings[12];
        this.descriptionView.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.iconView = (ImageView) bindings[5];
        this.iconView.setTag(null);
        this.listSectionHeaderTitleView.setTag(null);
        this.permitElementChevronRight.setTag(null);
        this.permitElementPrice.setTag(null);
        this.permitElementSubtitle.setTag(null);
        this.permitElementTitle.setTag(null);
        this.permitPageElementRoot.setTag(null);
        this.radioButton = (RadioButton) bindings[4];
        this.radioButton.setTag(null);
        this.radioButtonAndIconContainer.setTag(null);
        this.selectionContainer = (LinearLayout) bindings[10];
        this.selectionContainer.setTag(null);
        // Links the root view to this binding so the binding can later be found from the view.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Marks everything dirty and schedules the first pass, so the row is filled even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 alone falls inside the 0x7 mask, so the next pass
                // recomputes every value.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 2 and 3 are the only variables this binding accepts, and any other id returns false
        // so the caller knows it was not taken. A value of the wrong type fails with a
        // ClassCastException in the cast.
        if (2 == variableId) {
            setPosition((Integer) variable);
        }
        else if (3 == variableId) {
            setViewModel((PermitPageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPosition(@Nullable Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it at once, so several setter
        // calls in a row lead to a single pass.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setViewModel(@Nullable PermitPageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter that runs during this
            // pass sets its bit again and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer position = mPosition;
        PermitPageViewModel viewModel = mViewModel;
        CharSequence availabilityText = null;
        String descriptionText = null;
        String priceText = null;
        String title = null;
        String subtitle = null;
        Drawable icon = null;
        boolean selected = false;
        boolean selectable = false;
        boolean clickable = false;
        boolean hasIcon = false;
        boolean hasSubtitle = false;
        boolean clickWouldOpenNewPage = false;
        boolean header = false;
        PermitPageElement element = null;

        int availabilityVisibility = 0;
        int descriptionVisibility = 0;
        int headerTitleVisibility = 0;
        int radioButtonVisibility = 0;
        int selectionContainerVisibility = 0;
        int subtitleVisibility = 0;
        int chevronVisibility = 0;
        int iconVisibility = 0;
        int priceVisibility = 0;
        int rootVisibility = 0;
        int radioButtonAndIconVisibility = 0;

        if ((dirtyFlags & 0x7L) != 0) {
            // safeUnbox turns a null position into 0, so a row with no position set reads element
            // 0.
            int positionValue = ViewDataBinding.safeUnbox(position);

                // With no view model, every value keeps its default. Texts and icon stay null and
                // the flags stay false, so all optional views are GONE, the header title is GONE,
                // the root is VISIBLE and the root is not clickable.
                if (viewModel != null) {
                    availabilityText = viewModel.getAvailabilityText(positionValue);
                    hasSubtitle = viewModel.hasSubtitle(positionValue);
                    icon = viewModel.getIcon(positionValue);
                    clickWouldOpenNewPage = viewModel.clickWouldOpenNewPage(positionValue);
                    selectable = viewModel.isSelectable(positionValue);
                    clickable = viewModel.isClickable(positionValue);
                    element = viewModel.getElementAt(positionValue);
                    descriptionText = viewModel.getDescriptionText(positionValue);
                    hasIcon = viewModel.hasIcon(positionValue);
                    priceText = viewModel.getPriceText(positionValue);
                    selected = viewModel.isSelected(positionValue);
                }

            // branch markers recorded in the dirty flags
            dirtyFlags |= hasSubtitle ? 0x100000L : 0x80000L;
            dirtyFlags |= clickWouldOpenNewPage ? 0x10L : 0x8L;
            dirtyFlags |= selectable ? 0x4040L : 0x2020L;
            dirtyFlags |= hasIcon ? 0x100L : 0x80L;
            dirtyFlags |= selected ? 0x4000000L : 0x2000000L;
            dirtyFlags |= availabilityText != null ? 0x1000L : 0x800L;
            dirtyFlags |= descriptionText != null ? 0x1000000L : 0x800000L;
            dirtyFlags |= priceText != null ? 0x400000L : 0x200000L;

                subtitleVisibility = hasSubtitle ? View.VISIBLE : View.GONE;
                chevronVisibility = clickWouldOpenNewPage ? View.VISIBLE : View.GONE;
                radioButtonVisibility = selectable ? View.VISIBLE : View.GONE;
                iconVisibility = hasIcon ? View.VISIBLE : View.GONE;
                // The selection container follows only the selected flag, so it can show on a row
                // whose radio button is hidden.
                selectionContainerVisibility = selected ? View.VISIBLE : View.GONE;
                // A text view shows exactly when its text is non-null, so an empty but non-null
                // text still makes its view visible.
                availabilityVisibility = availabilityText != null ? View.VISIBLE : View.GONE;
                descriptionVisibility = descriptionText != null ? View.VISIBLE : View.GONE;
                priceVisibility = priceText != null ? View.VISIBLE : View.GONE;

                // When element is null, header stays false and title and subtitle stay null.
                // Subtitle visibility comes from hasSubtitle, not from whether the subtitle text
                // is null.
                if (element != null) {
                    header = element.isHeader();
                    title = element.getTitle();
                    subtitle = element.getSubtitle();
                }
            dirtyFlags |= header ? 0x40400L : 0x20200L;

            headerTitleVisibility = header ? View.VISIBLE : View.GONE;
            // Header rows show only the section title and set the element root to GONE. Other rows
            // do the opposite.
            rootVisibility = header ? View.GONE : View.VISIBLE;

            // Example: selectable false and hasIcon true gives a VISIBLE container, a GONE radio
            // button and a VISIBLE icon. Both false hides the container.
            boolean showRadioButtonAndIcon = selectable || hasIcon;
            dirtyFlags |= showRadioButtonAndIcon ? 0x10000L : 0x8000L;
            radioButtonAndIconVisibility = showRadioButtonAndIcon ? View.VISIBLE : View.GONE;
        }
        // Uses the same mask as the block above, so views are written exactly when values were
        // recomputed. Every view is rewritten, not only the ones whose value changed.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.listSectionHeaderTitleView, title);
            this.listSectionHeaderTitleView.setVisibility(headerTitleVisibility);
            this.selectionContainer.setVisibility(selectionContainerVisibility);
            TextViewBindingAdapter.setText(this.availabilityView, availabilityText);
            this.availabilityView.setVisibility(availabilityVisibility);
            TextViewBindingAdapter.setText(this.descriptionView, descriptionText);
            this.descriptionView.setVisibility(descriptionVisibility);
            CompoundButtonBindingAdapter.setChecked(this.radioButton, selected);
            this.radioButton.setVisibility(radioButtonVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.iconView, icon);
            this.iconView.setVisibility(iconVisibility);
            this.permitElementChevronRight.setVisibility(chevronVisibility);
            TextViewBindingAdapter.setText(this.permitElementPrice, priceText);
            this.permitElementPrice.setVisibility(priceVisibility);
            TextViewBindingAdapter.setText(this.permitElementSubtitle, subtitle);
            this.permitElementSubtitle.setVisibility(subtitleVisibility);
            // The title is written both here and to the header title view. The header flag decides
            // which of the two is visible.
            TextViewBindingAdapter.setText(this.permitElementTitle, title);
            this.permitPageElementRoot.setFocusable(clickable);
            this.permitPageElementRoot.setVisibility(rootVisibility);
            // setOnClick attaches mCallback1 and then sets the clickable state from the flag. A
            // non-clickable row keeps the listener but is marked not clickable and, through the
            // line above, not focusable.
            ViewBindingAdapter.setOnClick(this.permitPageElementRoot, mCallback1, clickable);
            this.radioButtonAndIconContainer.setVisibility(radioButtonAndIconVisibility);
        }
    }

    // --------------------
    // Callback Impls
    // --------------------
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {

        // The fields are read at click time, so the click uses the most recently set view model
        // and position even if no pass has run since. Without a view model the click is ignored. A
        // null position is passed on as it is.
        PermitPageViewModel viewModel = mViewModel;
        Integer position = mPosition;

        if ((viewModel) != (null)) {
            viewModel.onElementClick(position);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding observes no fields, so a field change never marks it dirty.
        return false;
    }
}
