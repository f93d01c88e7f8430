/*
 * Array descriptor whose serialName is the primitive's name plus "Array".
 */
package unnamed

public class PrimitiveArrayType(primitive: SerialDescriptor) : ClassDescBase(primitive) {

    override val serialName: String = primitive.serialName + "Array"
}
