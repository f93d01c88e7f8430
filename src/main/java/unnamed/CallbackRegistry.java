/*
 * Holds at most one shared callback in a static atomic slot.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackRegistry {

    public final static AtomicReference registered = new AtomicReference<>(null);

    public static void register(RegistryCallback callback) {
        // compareAndSet keeps the first non-null registration; any later call leaves the slot
        // unchanged.
        registered.compareAndSet(null, callback);
    }
}
