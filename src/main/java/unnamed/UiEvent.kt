/*
 * A closed set of nine singleton UiEvent objects, each a NamedType, so a when over them can be
 * exhaustive.
 */
package unnamed

sealed class UiEvent : NamedType() {
    object LoadingEvent : UiEvent()
    object SuccessEvent : UiEvent()
    object ErrorEvent : UiEvent()
    object RetryEvent : UiEvent()
    object CancelEvent : UiEvent()
    object RefreshEvent : UiEvent()
    object ResumeEvent : UiEvent()
    object PauseEvent : UiEvent()
    object DismissEvent : UiEvent()
}
