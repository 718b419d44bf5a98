/*
 * Stand-in for the data binding compiler's DataBindingComponent (see ViewDataBinding.java): the
 * app declares no binding adapters, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
