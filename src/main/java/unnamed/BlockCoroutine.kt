package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class BlockCoroutine(
  parentContext: CoroutineContext,
  block: suspend CoroutineScope.() -> Unit
) : CoroutineBase(parentContext, active = false) {
  /**
   * The coroutine itself serves as both the block's receiver scope and its completion
   * continuation.
   */
  val continuation: Continuation<Unit> = block.createCoroutine(this, this)

  // Created inactive; the block only runs once the coroutine is started.
  override fun onStart() {
    continuation.startCoroutineCancellable(this)
  }
}
