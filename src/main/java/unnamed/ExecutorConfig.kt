/*
 * Holds a mutable executor and name read by its accessors, while callback and observer always
 * return null.
 */
package unnamed

import java.util.concurrent.Executor

class ExecutorConfig {
  @JvmField public var executor: Executor? = null
  @JvmField public var name: String? = null

  fun name(): String? = name

  fun executor(): Executor? = executor

  fun callback(): ExecutorCallback? = null

  fun observer(): ExecutorObserver? = null
}
