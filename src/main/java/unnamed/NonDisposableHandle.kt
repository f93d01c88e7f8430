/*
 * A shared handle with a null parent, a dispose that does nothing, and an a that returns false.
 */
package unnamed

import kotlinx.coroutines.Job

object NonDisposableHandle : g91, c70 {
    override val parent: Job? get() = null
    override fun dispose() {}
    override fun a(cause: Throwable): Boolean = false
    override fun toString(): String = "NonDisposableHandle"
}
