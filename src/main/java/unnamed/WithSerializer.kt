/*
 * Runtime-retained annotation for a class or type use that names a KSerializer class, with
 * KSerializer itself as the default.
 */
package unnamed

import kotlinx.serialization.KSerializer

import kotlin.reflect.KClass

@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
annotation class WithSerializer(
    val with: KClass<out KSerializer<*>> = KSerializer::class,
)
