/*
 * Sealed type pairing MainDispatcher with coroutine Delay, adding no members.
 */
package unnamed

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi

@OptIn(InternalCoroutinesApi::class)
sealed class DelayedDispatcher : MainDispatcher(), Delay {

}
