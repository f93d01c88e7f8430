/*
 * One-line extension functions that forward the receiver and arguments unchanged to the matching
 * SerializerLookupImpl method, so callers can write them as calls on KClass or SerializersModule.
 */
package unnamed

import kotlin.reflect.KClass

fun KClass<Any>.createSerializer(typeArgumentsSerializers: List<KSerializer<Any>>, elementClassifier: () -> ElementClassifier?): KSerializer<*> = SerializerLookupImpl.createSerializer(this, typeArgumentsSerializers, elementClassifier)
fun SerializersModule.findContextualSerializer(type: KType): KSerializer<Any>? = SerializerLookupImpl.findContextualSerializer(this, type)
fun SerializersModule.findPolymorphicSerializer(type: KType): KSerializer<Any>? = SerializerLookupImpl.findPolymorphicSerializer(this, type)
fun <T : Any> KClass<T>.serializerOrNull(): KSerializer<T>? = SerializerLookupImpl.serializerOrNull(this)
/**
 * The result's elements are nullable, and failOnMissingTypeArgSerializer is passed through as
 * given.
 */
fun SerializersModule.createSerializers(types: List<KType>, failOnMissingTypeArgSerializer: Boolean): List<KSerializer<Any>?> = SerializerLookupImpl.createSerializers(this, types, failOnMissingTypeArgSerializer)
