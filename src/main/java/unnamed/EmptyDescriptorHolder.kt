/*
 * Holds one shared SerializerModule, built by DefaultSerializerModule from five empty maps.
 */
package unnamed

object EmptyDescriptorHolder {
    val emptyDescriptor: SerializerModule =
        DefaultSerializerModule(
            emptyMap(),
            emptyMap(),
            emptyMap(),
            emptyMap(),
            emptyMap(),
        )
}
