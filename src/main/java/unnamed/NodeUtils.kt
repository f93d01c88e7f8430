/*
 * Turns a value into a LockFreeLinkedListNode, using a NodeWrapper's node when set, otherwise
 * casting the value itself.
 */
package unnamed

object NodeUtils {

	@JvmStatic
	val conditionFalse: Any = LocalKey("CONDITION_FALSE")

	@JvmStatic
	fun toNode(value: Any): LockFreeLinkedListNode = if (value is NodeWrapper) value.node ?: value as LockFreeLinkedListNode else value as LockFreeLinkedListNode

}
