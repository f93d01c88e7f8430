/*
 * A coroutine context key for a subtype of element, tied to a base key so lookups can match either
 * key and narrow elements through the supplied cast.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

abstract class ElementKey<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    private val safeCast: (e: CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {
    // Nested keys share the root key of their hierarchy.
    val baseKey: CoroutineContext.Key<*> =
        if (baseKey is ElementKey<*, *>) baseKey.baseKey else baseKey

    fun isKeyOf(key: CoroutineContext.Key<*>): Boolean =
        key === this || baseKey === key

    fun tryCast(element: CoroutineContext.Element): E? = safeCast(element)
}
