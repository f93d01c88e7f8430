package unnamed

import kotlinx.serialization.KSerializer as Serializer
import kotlin.reflect.KClass

/**
 * Looks up the Serializer for T matching the given class key.
 */
interface ServiceLocator<T> {
    fun serializerFor(key: KClass<Any>): Serializer<T>
}
