/*
 * Wraps a handler that takes a nullable Throwable so that it runs at most once, however many times
 * it is called. Both invoke and handle lead to the same atomic 0-to-1 switch on _invoked, and only
 * the call that wins it runs the handler with the cause as its receiver.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class OnceHandler(
    private val handler: Throwable?.() -> Unit
) : HandlerBase() {
    @Volatile
    @Suppress("unused")
    private var _invoked = 0

    override fun invoke(cause: Throwable?) {
        handle(cause)
    }

    // Runs the handler at most once, even when invoked concurrently
    override fun handle(e: Throwable?) {
        if (INVOKED_UPDATER.compareAndSet(this, 0, 1)) {
            e.handler()
        }
    }

    companion object {
        /**
         * The updater binds to the field named "_invoked" by reflection, so that field must stay a
         * volatile Int under that name.
         */
        val INVOKED_UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(OnceHandler::class.java, "_invoked")
    }
}
