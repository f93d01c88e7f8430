/*
 * Looks up kotlinx.serialization serializers through caches keyed by class, or by class plus type
 * arguments, with separate caches for the plain and nullable forms. The two public functions pick
 * a cache by isNullable.
 */
package unnamed

import kotlin.reflect.KClass
import kotlin.reflect.KType

private val serializerForClass = createCache {
    it.serializerOrNull()
}

private val nullableSerializerForClass = createCache {
    it.serializerOrNull()?.nullable
}

/**
 * Builds serializers for the type arguments from an empty module, where the !! throws if they
 * cannot be resolved. It then asks the class for its parametrized serializer, passing the first
 * argument's classifier as a lazy provider.
 */
private val serializerForTypes = createParametrizedCache { clazz, types ->
    val serializers = EmptySerializersModule().serializersForParameters(types, true)!!
    clazz.parametrizedSerializerOrNull(serializers) { types[0].classifier }
}

private val nullableSerializerForTypes = createParametrizedCache { clazz, types ->
    val serializers = EmptySerializersModule().serializersForParameters(types, true)!!
    clazz.parametrizedSerializerOrNull(serializers) { types[0].classifier }?.nullable
}

fun serializerOf(clazz: KClass<Any>, isNullable: Boolean) = if (!isNullable) serializerForClass.get(clazz) else nullableSerializerForClass.get(clazz)

fun serializerWithTypeArgs(clazz: KClass<Any>, types: List<KType>, isNullable: Boolean) = if (!isNullable) serializerForTypes.get(clazz, types) else nullableSerializerForTypes.get(clazz, types)
