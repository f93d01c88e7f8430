/*
 * Holds a concurrent map from lists of type keys to serializer lookup results.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

class ValueCache<T> {
    private val cache = ConcurrentHashMap<List<TypeKey>, Result<KSerializer<T>>>()
}
