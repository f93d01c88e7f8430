/*
 * A handler that never recovers: each handled exception is rethrown.
 */
package unnamed

internal class ExceptionRethrower<T> : ExceptionHandler<T> {

    override suspend fun handleException(ex: HandledException): T {
        throw ex
    }

}
