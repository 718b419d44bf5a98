/*
 * Stand-in for the data binding runtime's DataBindingUtil (see ViewDataBinding.java): inflates a
 * layout and makes its binding through the app's mapper, com.valnevex.marketplace.DataBinderMapperImpl
 * (the one that the data binding compiler would name), then through the mappers it depends on.
 */
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final String APP_MAPPER = "com.valnevex.marketplace.DataBinderMapperImpl";
    private static DataBinderMapper mapper;

    private DataBindingUtil() {
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // When attaching, this binds only the parent's last child; the library's DataBindingUtil
        // binds every view the layout added, passing several as an array.
        return bind(attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bind(content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        return (T) getDataBinder(appMapper(), root, layoutId);
    }

    private static ViewDataBinding getDataBinder(DataBinderMapper dataBinderMapper, View root, int layoutId) {
        // Passes a null binding component, where the library's DataBindingUtil passes its default
        // component.
        ViewDataBinding binding = dataBinderMapper.getDataBinder(null, root, layoutId);
        for (DataBinderMapper dependency : dataBinderMapper.collectDependencies()) {
            if (binding != null) {
                break;
            }
            binding = getDataBinder(dependency, root, layoutId);
        }
        return binding;
    }

    private static synchronized DataBinderMapper appMapper() {
        if (mapper == null) {
            try {
                mapper = (DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No data binder mapper " + APP_MAPPER, e);
            }
        }
        return mapper;
    }
}
