/*
 * Builds an MlModelHolder from the zzqn instance held by the component container, which must be a
 * ComponentContainerImpl; callers share the single INSTANCE.
 */
package app.component;

import com.google.android.gms.internal.firebase_ml.zzqn;

import components.ComponentContainer;
import components.ComponentContainerImpl;
import components.ComponentFactory;

public final class MlModelHolderFactory implements ComponentFactory {

    public static final MlModelHolderFactory INSTANCE = new MlModelHolderFactory();

    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new MlModelHolder(((ComponentContainerImpl) componentContainer).get(zzqn.class));
    }

}
