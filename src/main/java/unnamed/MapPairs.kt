/*
 * Turns a map's entries into a list of key-value pairs in the map's iteration order. An empty map
 * yields emptyList and a single entry yields listOf, while larger maps fill an ArrayList presized
 * to the map's size.
 */
package unnamed

internal open class MapPairs {
    companion object {
        @JvmStatic
        fun <K, V> Map<out K, V>.toPairs(): List<Pair<K, V>> {
            if (size == 0) return emptyList()
            val iterator = entries.iterator()
            if (!iterator.hasNext()) return emptyList()
            val first = iterator.next()
            if (!iterator.hasNext()) return listOf(Pair(first.key, first.value))
            val result = ArrayList<Pair<K, V>>(size)
            result.add(Pair(first.key, first.value))
            do {
                val entry = iterator.next()
                result.add(Pair(entry.key, entry.value))
            } while (iterator.hasNext())
            return result
        }
    }
}
