/*
 * Exposes eight read-only TaskExecutor properties, so callers choose an executor by the role its
 * name gives.
 */
package unnamed

interface ExecutorProvider {
    val apiExecutor: TaskExecutor
    val backgroundExecutor: TaskExecutor
    val downloaderExecutor: TaskExecutor
    val ioExecutor: TaskExecutor
    val jobExecutor: TaskExecutor
    val loggerExecutor: TaskExecutor
    val offloadExecutor: TaskExecutor
    val uaExecutor: TaskExecutor
}
