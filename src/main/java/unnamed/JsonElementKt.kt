/*
 * Decodes an already parsed JSON tree into a typed value, picking a tree decoder that matches the
 * element's shape, or a discriminator-aware one for polymorphic objects.
 */
package unnamed

fun <T> Json.decodeFromJsonElement(
    element: JsonElement,
    deserializer: DeserializationStrategy<T>,
): T {
    // JsonNull is a primitive, so literals and null share the primitive decoder, and the when
    // needs no else.
    val actualDecoder = when (element) {
        is JsonObject -> JsonTreeDecoder(this, element)
        is JsonArray -> JsonTreeListDecoder(this, element)
        is JsonLiteral,
        JsonNull -> JsonPrimitiveDecoder(this, element as JsonPrimitive)
    }
    return actualDecoder.decodeSerializableValue(deserializer)
}

/**
 * Reads the subtype from the given discriminator key and decodes against the deserializer's
 * descriptor.
 */
public fun <T> Json.decodePolymorphic(
    discriminatorSpec: String,
    actualValue: JsonObject,
    deserializer: DeserializationStrategy<T>
): T = JsonTreeDecoder(this, actualValue, discriminatorSpec, deserializer.descriptor).decodeSerializableValue(deserializer)
