/*
 * Writes a UByteArray element by element as signed bytes and reads each byte back as a UByte,
 * appending it to a UByteArrayBuilder. toByte and toUByte keep the same 8 bits, so 255 is written
 * as -1 and read back as 255.
 */
package unnamed

/**
 * Serializer for [UByteArray] : handles it as a list of [UByte]
 */
@ExperimentalSerializationApi
@ExperimentalUnsignedTypes
internal object UByteArraySerializer : ByteArraySerializer(UByte.serializer()) {
    override fun UByteArray.collectionSize(): Int = size

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: UByteArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeInlineElement(descriptor, index).decodeByte().toUByte())
    }

    override fun UByteArray.toBuilder(): UByteArrayBuilder = UByteArrayBuilder(this)

    override val empty: UByteArray
        get() = UByteArray(0)

    override fun writeContent(encoder: CompositeEncoder, content: UByteArray, collectionSize: Int) {
        for (i in 0 until collectionSize) {
            encoder.encodeInlineElement(descriptor, i).encodeByte(content[i].toByte())
        }
    }

}
