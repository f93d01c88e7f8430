/*
 * Coroutine context element that carries a string name, registered under its companion Key so it
 * can be looked up in a context. Equality and hashing go by the name alone, and toString prints
 * the name as CoroutineName(name).
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

public data class NamedCoroutineContext(
    public val name: String
) : AbstractCoroutineContextElement(Key) {
    public override fun hashCode(): Int {
        return this.name.hashCode()
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NamedCoroutineContext) return false
        val that: NamedCoroutineContext = other
        if (!(this.name == that.name)) return false
        return true
    }

    public override fun toString(): String {
        return "CoroutineName($name)"
    }

    public companion object Key : CoroutineContext.Key<NamedCoroutineContext> {
    }
}
