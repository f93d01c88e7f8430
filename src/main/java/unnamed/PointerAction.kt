/*
 * Kinds of pointer event: up, down, click, or any of them.
 */
package unnamed

enum class PointerAction {
    UP,
    DOWN,
    ANY,
    CLICK,
}
