/*
 * Serializes DoubleArray values one element at a time. Decoding appends each decoded double to a
 * DoubleArrayBuilder, and encoding writes the first size entries under their own indices.
 */
package unnamed

object DoubleArraySerializer : PrimitiveArraySerializer<Double, DoubleArray, DoubleArrayBuilder>(Double.serializer()) {
    override fun empty(): DoubleArray = doubleArrayOf()

    /**
     * checkIndex is not used here, and index only picks the element to decode; each value lands at
     * the builder's end.
     */
    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: DoubleArrayBuilder,
        checkIndex: Boolean
    ) { builder.append(decoder.decodeDoubleElement(descriptor, index)) }

    override fun toBuilder(content: DoubleArray) = DoubleArrayBuilder(content)

    override fun writeContent(encoder: CompositeEncoder, content: DoubleArray, size: Int) =
        with(encoder) {
            for (i in 0 until size)
                encodeDoubleElement(descriptor, i, content[i])
        }

    override fun DoubleArray.getSize() = size
}
