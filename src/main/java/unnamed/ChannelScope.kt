package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.CoroutineScope

/**
 * A coroutine scope that is also a [SendChannel] for elements of type [E].
 */
public interface ChannelScope<E> : CoroutineScope, SendChannel<E>
