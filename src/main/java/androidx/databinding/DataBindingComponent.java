package androidx.databinding;

/**
 * What the data-binding compiler writes into the app (the runtime leaves it out); the app's layouts
 * use no instance binding adapters, so it has no getters.
 */
public interface DataBindingComponent {
}
