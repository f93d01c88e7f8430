/*
 * Wraps a Waiter in a box whose string form names that waiter.
 */
package unnamed

internal class WaiterBox(@JvmField val waiter: Waiter) {
    override fun toString(): String = "WaiterEB($waiter)"
}
