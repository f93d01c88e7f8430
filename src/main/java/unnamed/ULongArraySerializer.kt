/*
 * Serializes a ULongArray element by element, writing each as a signed Long through inline element
 * encoders and converting it back to ULong on read.
 */
package unnamed

object ULongArraySerializer : ArraySerializerBase(ULong.serializer()) {

    override fun ULongArray.collectionSize(): Int {
        return size
    }
    override fun empty(): ULongArray {
        return ULongArray(0)
    }

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: ULongArrayBuilder,
        checkIndex: Boolean
    ) {
        // The bit pattern survives, so ULong.MAX_VALUE is written as -1 and read back as
        // ULong.MAX_VALUE.
        builder.append(decoder.decodeInlineElement(descriptor, index).decodeLong().toULong())
    }

    override fun ULongArray.toBuilder(): ULongArrayBuilder {
        return ULongArrayBuilder(this)
    }

    override fun writeContent(encoder: CompositeEncoder, content: ULongArray, size: Int) {
        for (i in 0 until size) {
            encoder.encodeInlineElement(descriptor, i).encodeLong(content[i].toLong())
        }
    }
}
