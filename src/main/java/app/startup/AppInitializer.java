package app.startup;

import android.content.Context;
import android.os.Bundle;

import com.valnevex.marketplace.R;

import androidx.startup.Initializer;
import androidx.tracing.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Creates each discovered Initializer once, dependencies before dependents, and caches its result
 * by class so later requests reuse it.
 */
public final class AppInitializer {
  /**
   * Lock object to control access to {@link AppInitializer#instance}. Calls to
   * {@link AppInitializer#getInstance(Context)} are synchronized on
   * it.
   */
  public static final Object lock = new Object();

  /**
   * An {@link AppInitializer} instance to be reused.
   */
  public static volatile AppInitializer instance;

  /**
   * The component classes that this {@link AppInitializer} has discovered.
   */
  public final HashSet discoveredClasses;

  /**
   * A mapping of {@link Class} to the values created by their corresponding {@link Initializer} implementations.
   */
  public final HashMap initializedValues;

  /**
   * An application {@link Context} instance.
   */
  public final Context appContext;

  public AppInitializer(Context context) {
    // Keeps only the application context, so an Activity or Service passed in is not held for the
    // life of the singleton.
    appContext = context.getApplicationContext();
    discoveredClasses = new HashSet<>();
    initializedValues = new HashMap<>();
  }

  /**
   * Returns a singleton instance of {@link AppInitializer}.
   *
   * @param context An application {@link Context}.
   * @return A singleton instance of {@link AppInitializer}.
   */
  public static AppInitializer getInstance(Context context) {
    // The volatile field lets this unlocked check see a fully built instance; once set, contexts
    // passed on later calls are ignored.
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new AppInitializer(context);
        }
      }
    }
    return instance;
  }

  public final void discoverAndInitialize(Bundle metadata) {
    // Only metadata entries whose value equals this string are treated as components; all other
    // entries are skipped.
    String providerValue = appContext.getString(R.string.androidx_startup);

    if (metadata != null) {
      try {
        HashSet initializing = new HashSet<>();

        // Collect every metadata key marked as a startup component that names an Initializer class
        for (String key : metadata.keySet()) {
          String value = metadata.getString(key, null);
          if (providerValue.equals(value)) {
            // A matching key that names no loadable class stops discovery with a StartupException.
            Class clazz = Class.forName(key);
            if (Initializer.class.isAssignableFrom(clazz)) {
              discoveredClasses.add(clazz);
            }
          }
        }
        // One initializing set is shared by every root, so a class already created as a dependency
        // is returned from the cache.
        for (Class clazz : ((HashSet<Class>) discoveredClasses)) {
          initializeComponent(clazz, initializing);
        }
      }
      catch (ClassNotFoundException e) {
        throw new StartupException(e);
      }
    }
  }

  public final Object initializeComponent(Class component, HashSet initializing) {
    boolean traceEnabled = Trace.isEnabled();
    try {
      if (traceEnabled) {
        Trace.beginSection(component.getSimpleName());
      }

      // A class still in the set is being created higher up the call chain, so reaching it again
      // means a dependency cycle.
      if (initializing.contains(component)) {
        String message =
            String.format("Cannot initialize %s. Cycle detected.", component.getName());
        throw new IllegalStateException(message);
      }

      Object result;

      if (!initializedValues.containsKey(component)) {
        // Added before dependencies are created so a cycle back here is caught; removed only after
        // create succeeds.
        initializing.add(component);
        try {
          Object instance = component.getDeclaredConstructor().newInstance();
          Initializer initializer = (Initializer) instance;

          List dependencies = initializer.dependencies();

          if (!dependencies.isEmpty()) {
            for (Class clazz : (List<Class>) dependencies) {
              if (!initializedValues.containsKey(clazz)) {
                initializeComponent(clazz, initializing);
              }
            }
          }

          result = initializer.create(appContext);
          initializing.remove(component);
          initializedValues.put(component, result);
        }
        catch (Throwable throwable) {
          // Nested failures, including a cycle found in a dependency, reach the caller wrapped as
          // StartupException.
          throw new StartupException(throwable);
        }
      } else {
        result = initializedValues.get(component);
      }
      return result;
    } finally {
      Trace.endSection();
    }
  }
}
