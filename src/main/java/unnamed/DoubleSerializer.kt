/*
 * Passes a Double straight to the encoder's or decoder's double method, described as primitive
 * kotlin.Double of kind RetryEvent.
 */
package unnamed

public object DoubleSerializer : ValueSerializer<Double> {
    public override val descriptor: ValueDescriptor = PrimitiveDescriptor(
        "kotlin.Double",
        ValueKind.RetryEvent
    )

    public override fun deserialize(decoder: ValueDecoder): Double = decoder.decodeDouble()

    public override fun serialize(encoder: ValueEncoder, `value`: Double): Unit = encoder.encodeDouble(value)
}
