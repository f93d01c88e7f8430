/*
 * Each iteration asks the factory for a new iterator and pairs its elements with indexes.
 */
package unnamed

class IteratorFactoryIterable<out T>(
    val iteratorFactory: () -> Iterator<T>,
) : Iterable<IndexedValue<T>> {
    override fun iterator(): Iterator<IndexedValue<T>> {
        return iteratorFactory().withIndex()
    }
}
