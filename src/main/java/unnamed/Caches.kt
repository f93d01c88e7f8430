/*
 * Builds per-Java-class values (Kotlin class and package wrappers, plus type projections) through
 * ClassKeyedValue stores made by createCache, whose lambdas make the value for a class. createType
 * sends argument-free requests to one of two stores split by nullability and all others to a
 * per-class map keyed by the argument list and nullability flag. All type values are built on
 * getOrCreateKotlinClass, so they reuse its class wrapper.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

private val kClassImplCache: ClassKeyedValue<KClassImpl<*>> =
    createCache { jClass ->
        KClassImpl(jClass)
    }

private val kPackageImplCache: ClassKeyedValue<KPackageImpl> =
    createCache { jClass ->
        KPackageImpl(jClass)
    }

private val nonNullableTypeCache: ClassKeyedValue<TypeProjection> =
    createCache { jClass ->
        TypeFactory.create(
            getOrCreateKotlinClass(jClass),
            emptyList(),
            false,
            emptyList()
        )
    }

private val nullableTypeCache: ClassKeyedValue<TypeProjection> =
    createCache { jClass ->
        TypeFactory.create(
            getOrCreateKotlinClass(jClass),
            emptyList(),
            true,
            emptyList()
        )
    }

/**
 * Each class gets its own empty ConcurrentHashMap, keyed by the argument list paired with the
 * nullability flag.
 */
private val argumentsTypeCache: ClassKeyedValue<ConcurrentHashMap<Pair<List<TypeArgument>, Boolean>, TypeProjection>> =
    createCache {
        ConcurrentHashMap()
    }

fun <T : Any> createType(
    jClass: Class<T>,
    arguments: List<TypeArgument>,
    isMarkedNullable: Boolean
): TypeProjection {
    return if (arguments.isEmpty()) {
        if (isMarkedNullable) {
            nullableTypeCache.compute(jClass)
        } else {
            nonNullableTypeCache.compute(jClass)
        }
    } else {
        createTypeWithCache(jClass, arguments, isMarkedNullable)
    }
}

fun <T : Any> createTypeWithCache(
    jClass: Class<T>,
    arguments: List<TypeArgument>,
    isMarkedNullable: Boolean
): TypeProjection {
    val cache = argumentsTypeCache.compute(jClass)
    val key = arguments to isMarkedNullable

    // Returns a stored type at once, so no new projection is built.
    cache[key]?.let { return it }

    val type = TypeFactory.create(
        klass = getOrCreateKotlinClass(jClass),
        arguments = arguments,
        isMarkedNullable = isMarkedNullable,
        annotations = emptyList()
    )

    // If another thread stored a type for this key first, putIfAbsent returns that one, so every
    // caller gets the same instance for a key.
    return cache.putIfAbsent(key, type) ?: type
}

@Suppress("UNCHECKED_CAST")
fun <T : Any> getOrCreateKotlinClass(
    jClass: Class<T>
): KClassImpl<T> = (kClassImplCache.compute(jClass) as KClassImpl<T>)

fun <T : Any> getOrCreateKotlinPackage(
    jClass: Class<T>
): KPackage = kPackageImplCache.compute(jClass)
