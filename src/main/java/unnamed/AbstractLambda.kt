/*
 * A suspend lambda that is also a continuation and reports its arity through FunctionBase.
 * toString renders it as a lambda only while it has no completion.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class AbstractLambda(arity: Int, completion: Continuation<Any?>?) :
    ContinuationBase(completion), FunctionBase<Any?> {
    constructor(arity: Int) : this(arity, null)
    override val arity: Int = arity

    override fun toString(): String {
        return if (completion === null)
            Reflection.renderLambdaToString(this)
        else
            super.toString()
    }
}
