/*
 * Attaches one throwable to another as suppressed through an addSuppressed method found by
 * reflection, and does nothing when none was found; createFallback returns a new DefaultFallback
 * on each call.
 */
package unnamed

import java.lang.reflect.Method

public open class ThrowableSuppressor() {
    public open fun addSuppressed(cause: Throwable, exception: Throwable): Unit {
        SuppressMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    public open fun createFallback(): Fallback = DefaultFallback()

    // Resolved once by reflection; null when the runtime has no such method.
    public object SuppressMethods {
        val addSuppressedMethod: Method? = Throwable::class.java.methods
            .firstOrNull { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }

        // Matched by name alone, unlike addSuppressed.
        val getSuppressedMethod: Method? = Throwable::class.java.methods
            .firstOrNull { it.name == "getSuppressed" }
    }
}
