/*
 * Serializes arrays of objects through a collection base class that works on a growable ArrayList
 * builder. The builder is turned into a typed array only in toResult, using kClass, because the
 * erased Element type cannot create an array at runtime.
 */
package unnamed

import kotlin.reflect.KClass

class ObjectArraySerializer<ElementKlass : Any, Element : ElementKlass>(
    private val kClass: KClass<ElementKlass>,
    eSerializer: KSerializer<Element>
) : CollectionSerializer<Element, Array<Element>, ArrayList<Element>>(eSerializer) {

    override val descriptor: SerialDescriptor = ArrayClassDesc(eSerializer.descriptor)

    override fun builderSize(builder: ArrayList<Element>) = builder.size
    override fun checkCapacity(builder: ArrayList<Element>, size: Int) {
        builder.ensureCapacity(size)
    }

    override fun collectionIterator(collection: Array<Element>) = collection.iterator()
    override fun collectionSize(collection: Array<Element>) = collection.size
    override fun emptyBuilder() = ArrayList<Element>()
    /**
     * add at an index shifts any later elements one place to the right.
     */
    override fun insertItem(builder: ArrayList<Element>, index: Int, element: Element) {
        builder.add(index, element)
    }

    /**
     * The ArrayList constructor copies the asList view, so changes to the builder do not write
     * through to the source array.
     */
    override fun toBuilder(collection: Array<Element>) = ArrayList(collection.asList())
    override fun toResult(builder: ArrayList<Element>): Array<Element> {
        return builder.toNativeArray(kClass)
    }
}
