package unnamed

import kotlinx.coroutines.channels.SendChannel as ElementSink
import kotlinx.coroutines.CoroutineScope

/**
 * A coroutine scope that is also an [ElementSink] for elements of type [E].
 */
public interface ChannelScope<E> : CoroutineScope, ElementSink<E>
