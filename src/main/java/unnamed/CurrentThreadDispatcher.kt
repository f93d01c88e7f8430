/*
 * Builds a blocking event loop tied to whichever thread calls it.
 */
package unnamed

import kotlinx.coroutines.BlockingEventLoop

public fun createEventLoop(): EventLoop = BlockingEventLoop(Thread.currentThread())
