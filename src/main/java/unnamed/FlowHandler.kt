/*
 * Declares a handler that checks whether it accepts a flow and, if so, returns continuations for
 * it.
 */
package unnamed

import kotlin.coroutines.Continuation

abstract class FlowHandler<F : Any> {
    abstract fun canHandle(flow: F): Boolean

    abstract fun takeContinuations(flow: F): Array<Continuation<Unit>>
}
