/*
 * Serializes a ULong as a signed Long under an inline descriptor named kotlin.ULong,
 * reinterpreting the same 64 bits in each direction.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ULongSerializer : KSerializer<ULong> {
    override val descriptor: SerialDescriptor = InlinePrimitiveDescriptor(
        "kotlin.ULong",
        Long.serializer()
    )

    /**
     * The bits are kept and only the sign reading changes: ULong.MAX_VALUE is written as -1, and
     * reading -1 gives ULong.MAX_VALUE back.
     */
    override fun serialize(encoder: Encoder, value: ULong) =
        encoder.encodeInline(descriptor).encodeLong(value.toLong())

    override fun deserialize(decoder: Decoder): ULong =
        decoder.decodeInline(descriptor).decodeLong().toULong()
}
