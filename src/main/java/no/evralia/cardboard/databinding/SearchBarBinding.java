/*
 * Declares the data-binding base for the search_bar layout. It holds the search filter field and
 * an isZoneSelected value, and leaves applying that value to a subclass. Its bind methods return
 * the generated binding for an existing view.
 */
package no.evralia.cardboard.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import no.evralia.cardboard.R;

public abstract class SearchBarBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText selectZoneSearchFilter;

  /**
   * Last value passed to setIsZoneSelected; the subclass reads it when bindings execute.
   */
  protected boolean mIsZoneSelected;

  protected SearchBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText selectZoneSearchFilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectZoneSearchFilter = selectZoneSearchFilter;
  }

  public abstract void setIsZoneSelected(boolean isZoneSelected);

  public static SearchBarBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    // Delegates with a null binding component.
    return bind(view, null);
  }

  public static SearchBarBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // ViewDataBinding.bind returns the binding generated for layout search_bar, cast to this base
    // type.
    return (SearchBarBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.search_bar);
  }
}
