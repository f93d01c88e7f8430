/*
 * A result of one or many keyed values, whose values can be converted while keys and shape stay
 * the same.
 */
package unnamed

sealed class MappableResult<Type : ResultValue> {
    abstract val entries: List<Pair<ResultKey, Type>>

    fun <Other : ResultValue> map(transform: (Type) -> Other): MappableResult<Other> {
        return when (this) {
            is SingleEntryResult -> SingleEntryResult(key, transform.invoke(value))
            is MultiEntryResult -> MultiEntryResult(entries.map { it.first to transform(it.second) })
        }
    }
}
