/*
 * Memoizes serializers by class and then by type-argument list. The class-keyed cache supplies a
 * ValueCache per class, creating one if it is absent, and compute runs only on a miss for that
 * list of types.
 */
package unnamed

import kotlin.reflect.KClass

internal class SerializerCache<T>(
    private val compute: (KClass<Any>, List<TypeProjection>) -> KSerializer<T>
) : TypeSerializerCache<T> {
    private val cache = ClassReferenceCache<ValueCache<T>>()

    override fun serializerFor(
        key: KClass<Any>,
        types: List<TypeProjection>
    ): Result<KSerializer<T>> {
        val ref = cache.get(key.java)
        val klassCache = ref.reference.get() ?: ref.getOrCreate { ValueCache<T>() }
        return klassCache.getOrPut(types) {
            compute(key, types)
        }
    }
}
