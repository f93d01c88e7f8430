/*
 * Static helpers over a service container. Class-based lookups build a key with
 * ServiceKey.forClass and call the matching container method, and getOrNull returns null when no
 * provider exists for the key instead of calling one.
 */
package unnamed;

import java.util.Set;

public final class ServiceLocatorExtensions {
    public static Object getOrNull(ServiceContainer container, ServiceKey key) {
        ServiceProvider provider = container.getProvider(key);
        return provider == null ? null : provider.get();
    }

    public static Object getInstance(ServiceContainer container, Class type) {
        return container.get(ServiceKey.forClass(type));
    }

    public static DeferredService getProvider(ServiceContainer container, Class type) {
        return container.getDeferred(ServiceKey.forClass(type));
    }

    public static ServiceProvider getDeferredProvider(ServiceContainer container, Class type) {
        return container.getProvider(ServiceKey.forClass(type));
    }

    public static Set getSetValue(ServiceContainer container, ServiceKey key) {
        // Resolves the value through the container's set provider for the key and casts it to Set.
        return (Set)container.getSetProvider(key).get();
    }

    public static Set getSetOfClass(ServiceContainer container, Class type) {
        return container.getSet(ServiceKey.forClass(type));
    }
}
