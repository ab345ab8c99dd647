package androidx.databinding;

/**
 * The component that bindings receive. No layout of this app uses instance binding adapters, so
 * it declares none.
 */
public interface DataBindingComponent {
}
