/*
 * Lock contract with a suspending lock taking an owner and an unlock taking an optional reason.
 */
package unnamed

interface Lockable {
    suspend fun lock(owner: Any?)

    fun unlock(reason: Any? = null)

    fun isLocked(): Boolean
}
