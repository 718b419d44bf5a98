/*
 * Serves as both a component factory and a provider: create builds a SessionCache around the
 * container's provider for SessionManager, while get supplies maps.
 */
package app.component;

import java.util.concurrent.ConcurrentHashMap;

import providers.Provider;

import components.ComponentContainer;
import components.ComponentContainerImpl;
import components.ComponentFactory;

public final class SessionCacheFactory implements ComponentFactory, Provider {

    public static final SessionCacheFactory INSTANCE = new SessionCacheFactory();

    @Override
    public Object create(ComponentContainer componentContainer) {
        return new sessioncache.SessionCaches.SessionCache(((ComponentContainerImpl) componentContainer).getProvider(session.SessionManager.class));
    }

    /**
     * Each call returns a new, empty ConcurrentHashMap, so callers never share a map through this
     * provider.
     */
    @Override
    public Object get() {
        return new ConcurrentHashMap();
    }

}
