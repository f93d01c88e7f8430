package unnamed

internal object IntSerializer : KSerializer<Int> {
    /**
     * Serialized under the name "kotlin.Int" and passed straight through to the primitive encoder
     * or decoder.
     */
    override val descriptor: SerialDescriptor = PrimitiveDescriptor("kotlin.Int", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): Int = decoder.decodeInt()

    override fun serialize(encoder: Encoder, value: Int) = encoder.encodeInt(value)
}
