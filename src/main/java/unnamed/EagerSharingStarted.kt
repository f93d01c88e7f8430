/*
 * Sharing strategy for shareIn or stateIn that starts the upstream at once and never asks it to
 * stop. Its toString matches the built-in eager strategy's name.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf

// Emits START at once, whatever the subscription count.
class EagerSharingStarted : SharingStarted {

    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> = flowOf(SharingCommand.START)

    override fun toString(): String = "SharingStarted.Eagerly"
}
