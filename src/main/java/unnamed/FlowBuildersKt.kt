/*
 * Factory functions that wrap a suspend block in flow builder classes, plus flowOf, which emits a
 * single value each time the flow is collected.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public fun <T> channelFlow(@BuilderInference block: suspend ChannelScope<T>.() -> Unit): Flow<T> = ChannelFlowBuilder(block)

public fun <T> produceFlow(@BuilderInference block: suspend ChannelScope<T>.() -> Unit): Flow<T> = ProducerFlowBuilder(block)

public fun <T> safeFlow(@BuilderInference block: suspend FlowCollector<T>.() -> Unit): Flow<T> = SafeFlowBuilder(block)

/**
 * The flow is cold: every collect call emits the same value once and then returns.
 */
public fun <T> flowOf(value: T): Flow<T> = object : Flow<T> {
    public override suspend fun collect(collector: FlowCollector<T>) {
        collector.emit(value)
    }
}
