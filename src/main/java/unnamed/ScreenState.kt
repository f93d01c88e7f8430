/*
 * Two singleton screen states, empty and ready, in a closed hierarchy.
 */
package unnamed

sealed class ScreenState : NamedType() {
    object EmptyState : ScreenState()

    object ReadyState : ScreenState()
}
