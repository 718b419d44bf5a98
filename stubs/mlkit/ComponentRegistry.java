/*
 * Stand-in for ML Kit's context (Firebase ML Vision's component registry, which no registry serves),
 * under the name that the app's code reads. It exists from the start, as the library's start-up
 * provider makes it, and serves the running application: get builds each component once from the
 * app's ML Kit context (zzqn), as the library builds its components from their dependencies.
 */
package mlkit;

import android.app.ActivityThread;

import com.google.android.gms.internal.firebase_ml.zzqn;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public final class ComponentRegistry {
    private static ComponentRegistry instance;

    private final Map<Class<?>, Object> components = new HashMap<>();

    public static synchronized ComponentRegistry getInstance() {
        if (instance == null) {
            instance = new ComponentRegistry();
        }
        return instance;
    }

    public synchronized <T> T get(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            zzqn context = new zzqn(ActivityThread.currentApplication(), FirebaseApp.getInstance().getPersistenceKey());
            try {
                component = type.getConstructor(zzqn.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No ML Kit component " + type.getName(), e);
            }
            components.put(type, component);
        }
        return type.cast(component);
    }
}
