/*
 * Wraps the standard library's empty map.
 */
package unnamed

object MapUtils {
    /**
     * Qualified, because a plain emptyMap() here would call itself.
     */
    fun <K, V> emptyMap(): Map<K, V> = kotlin.collections.emptyMap()
}
