/*
 * Base for main coroutine dispatchers. Its toString reports Dispatchers.Main or
 * Dispatchers.Main.immediate when this is that shared instance, and otherwise the class name and
 * hex address.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

abstract class MainDispatcher : CoroutineDispatcher() {
    abstract val immediate: MainDispatcher?

    fun describe(): String? {
        val main = CoroutineDispatchers.main
        if (this === main) return "Dispatchers.Main"

        // A main dispatcher lacking an immediate variant may throw here, which counts as no match.
        val immediate: MainDispatcher? = try {
            main.immediate
        } catch (e: UnsupportedOperationException) {
            null
        }

        if (this === immediate) return "Dispatchers.Main.immediate"

        return null
    }

    override fun toString(): String {
        return describe() ?: "${this.classSimpleName}@${this.hexAddress}"
    }
}
