// Stand-in for androidx.databinding.DataBindingComponent (the data-binding compiler's component interface; this app's adapters are all static, so it declares no getters).
package androidx.databinding;

public interface DataBindingComponent {
}
