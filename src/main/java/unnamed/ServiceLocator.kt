package unnamed

import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass

/**
 * Looks up the KSerializer for T matching the given class key.
 */
interface ServiceLocator<T> {
    fun serializerFor(key: KClass<Any>): KSerializer<T>
}
