/*
 * Turns a failed main dispatcher setup into a placeholder dispatcher or a thrown error, depending
 * on attachHints.
 */
package unnamed

// When set, a missing main dispatcher is replaced by a placeholder instead of failing
@JvmField
val attachHints = false

/**
 * The placeholder is returned only with hints attached; otherwise the cause is rethrown, or
 * IllegalStateException is thrown without one.
 */
fun failWithHint(cause: Throwable? = null, errorHint: String? = null): MissingMainDispatcher {
    if (attachHints) {
        return MissingMainDispatcher(cause, errorHint)
    }
    if (cause != null) {
        throw cause
    }
    missingMainDispatcher()
}

fun MainDispatcher.isFailure(): Boolean {
    return failure() is MissingMainDispatcher
}

fun missingMainDispatcher(): Nothing {
    throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
}

/**
 * Any throwable from c goes to failWithHint together with the result of b.
 */
fun MainDispatcherFactory.createOrFail(factories: List<MainDispatcherFactory>): MainDispatcher {
    return try {
        c(factories)
    } catch (t: Throwable) {
        failWithHint(t, b())
    }
}
