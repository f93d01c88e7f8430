/*
 * Exposes the coroutine suspension marker through a static, Java-callable accessor.
 */
package unnamed

public open class SuspendingBase : SuspendFunctionBase() {
    companion object {
        @JvmStatic
        public fun coroutineSuspended(): Any {
            return CoroutineSingletons.COROUTINE_SUSPENDED
        }
    }
}
