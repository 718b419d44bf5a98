/*
 * Stand-in for the data binding runtime's DataBinderMapper (see ViewDataBinding.java): maps a
 * layout's root view to its binding.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** The mappers of the libraries whose layouts this one may bind. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
