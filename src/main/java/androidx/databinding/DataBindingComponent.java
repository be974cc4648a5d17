package androidx.databinding;

/**
 * What the data-binding compiler generates in every app module: the instance binding adapters of
 * the module. The app has none, so it is empty. databinding-runtime refers to it but does not ship
 * it.
 */
public interface DataBindingComponent {
}
