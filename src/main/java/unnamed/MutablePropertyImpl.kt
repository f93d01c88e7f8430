/*
 * A mutable property reference that creates its own Setter lazily, on first use. set goes through
 * that setter's call, and the setter's invoke goes back through property.set.
 */
package unnamed

import kotlin.LazyThreadSafetyMode.PUBLICATION

class MutablePropertyImpl<T, V>: PropertyBase<T, V>, MutableProperty<T, V> {

    // Avoid initializing it until it is used.
    private val setterLazy = lazy(PUBLICATION) { Setter(this) }

    constructor(container: ContainerRef, name: String, signature: String, boundReceiver: Any?) :
            super(container, name, signature, boundReceiver)

    constructor(container: ContainerRef, descriptor: DescriptorRef) :
            super(container, descriptor)

    override val setter: Setter<T, V> get() = setterLazy.value

    fun set(receiver: T, value: V) = setter.call(receiver, value)

    class Setter<T, V>(
        override val property: MutablePropertyImpl<T, V>
    ) : PropertyAccessorBase.SetterBase<V>(), MutableProperty.Setter<T, V> {
        override val asPropertyRef: PropertyRef<*> get() = property

        internal fun invokeSet(receiver: T, value: V) = property.set(receiver, value)

        override fun invoke(receiver: T, value: V) = invokeSet(receiver, value)
    }
}
