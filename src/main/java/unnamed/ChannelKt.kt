/*
 * Two thin internal wrappers that pass channel cancellation and a blocking send to helper objects.
 */
package unnamed

internal fun ReceiveChannel<*>.cancelChannel(cause: Throwable?) {
    ChannelCancellation.cancel(this, cause)
}

internal fun <E> resumeValue(channel: SendChannel<E>, element: E): ChannelResult<Unit> {
    return ChannelsKt.trySendBlocking(channel, element)
}
