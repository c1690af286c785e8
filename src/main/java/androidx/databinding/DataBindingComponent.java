package androidx.databinding;

/**
 * The component the data-binding runtime passes to bindings; the app's layouts use no instance
 * binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
