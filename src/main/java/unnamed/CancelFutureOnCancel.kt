/*
 * Cancels the wrapped future, without interrupting a running task, when notified with a non-null
 * cause; a null cause does nothing.
 */
package unnamed

import java.util.concurrent.Future

class CancelFutureOnCancel(private val future: Future<*>) : BaseComponent() {
    override fun onError(e: Throwable?) {
        if (e != null) future.cancel(false)
    }

    override fun invoke(cause: Throwable?) = onError(cause)
    override fun toString(): String = "CancelFutureOnCancel[$future]"
}
