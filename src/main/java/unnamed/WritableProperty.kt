/*
 * A property type that adds set and a Setter callable as (V) -> Unit.
 */
package unnamed

internal interface WritableProperty<V> : od4<V>, dd4<V> {
    override val setter: Setter<V>

    fun set(value: V)

    interface Setter<V> : dd4.a<V>, (V) -> Unit
}
