/*
 * A coroutine bound to a channel that closes it when the coroutine ends: plainly on completion,
 * and with the cause on cancellation.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class ClosingChannelCoroutine<E>(
    parentContext: CoroutineContext,
    channel: Channel<E>
) : ChannelCoroutine<E>(parentContext, channel, true, true),
    ChannelScope<E> {
    override val isActive: Boolean
        get() = (super.isActive)

    public override fun onCancelled(cause: Throwable, handled: Boolean) {
        // When close returns false and the cause was not handled, the cause goes to the context's
        // exception handler.
        if (!_channel.close(cause) && !handled) {
            handleCoroutineException(context, cause)
        }
    }

    public override fun onCompleted(value: Unit) {
        _channel.close()
    }
}
