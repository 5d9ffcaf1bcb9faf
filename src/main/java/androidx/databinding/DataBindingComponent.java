// Stand-in for the interface the data-binding compiler generates per app: the app declares no
// binding adapters that need a component instance, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
