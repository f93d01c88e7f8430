/*
 * Encodes and decodes FloatArray one element at a time through the iv5 base. Encoding writes each
 * float at its index; decoding appends each read float to a ce3 builder, starting from an empty
 * array.
 */
package unnamed

internal object FloatArraySerializer : iv5<Float, FloatArray, ce3>(mz.z(ge3.a)) {
    override fun FloatArray.e(): Int = size
    override fun r(): FloatArray = FloatArray(0)
    override fun h(decoder: qf0, index: Int, builder: ce3, checkIndex: Boolean) {
        builder.e(decoder.p(descriptor, index))
    }
    override fun FloatArray.k(): ce3 = ce3(this)
    override fun u(encoder: rf0, content: FloatArray, size: Int) {
        for (i in 0 until size) encoder.r(descriptor, i, content[i])
    }
}
