/*
 * Serializes Unit by forwarding the descriptor, encoding and decoding to an ObjectSerializer named
 * "kotlin.Unit"; readUnit discards the decoded value, so deserialize returns Unit.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UnitSerializer : KSerializer<Unit> {
    private val delegate = ObjectSerializer("kotlin.Unit", Unit)

    fun readUnit(decoder: Decoder) {
        delegate.deserialize(decoder)
    }

    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun serialize(encoder: Encoder, value: Unit) = delegate.serialize(encoder, value)

    override fun deserialize(decoder: Decoder) = readUnit(decoder)
}
