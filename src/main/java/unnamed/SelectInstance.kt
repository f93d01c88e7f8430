/*
 * Contract a select operation offers its clauses: its coroutine context, trySelect to claim a
 * clause with a result, and a registration-phase result hook.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

public interface SelectInstance<in R> {
    public val context: CoroutineContext

    public fun trySelect(
        clauseObject: Any,
        result: Any?
    ): Boolean

    public fun selectInRegistrationPhase(internalResult: Any?)
}
