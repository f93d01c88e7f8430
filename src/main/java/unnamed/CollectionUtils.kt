package unnamed

object CollectionUtils {
    fun <T> slice(list: List<T>, indices: IntRange): List<T> = list.slice(indices)

    fun <T> concat(first: List<T>, second: List<T>): List<T> = first + second

    /**
     * The start positions after the first four, which are dealt in pairs.
     */
    fun <T> rest(list: List<T>): List<T> = list.drop(4)

    fun <T> sortedWith(list: List<T>, comparator: Comparator<T>): List<T> = list.sortedWith(comparator)
}

object ArrayUtils {
    fun asList(array: IntArray): List<Int> = array.toList()
}

/**
 * The entries as pairs, lowest value first.
 */
fun <K, V : Comparable<V>> Map<K, V>.sortedByValue(): List<Pair<K, V>> = toList().sortedBy { it.second }
