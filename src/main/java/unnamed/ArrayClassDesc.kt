/*
 * List-like serial descriptor for arrays; the name ignores the element type.
 */
package unnamed

internal class ArrayClassDesc(elementDesc: SerialDescriptor) : ListLikeDescriptor(elementDesc) {
    override val serialName: String get() = "kotlin.Array"
}
