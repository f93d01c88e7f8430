/*
 * Serial descriptor for ArrayList that keeps the base element handling under a fixed serial name.
 */
package unnamed

internal class ArrayListDescriptor(elementDesc: SerialDescriptor) : ClassDescBase(elementDesc) {
    public override val serialName: String = "kotlin.collections.ArrayList"
}
