/*
 * Immutable record pairing an event type with session and application information.
 */
package unnamed

data class SessionEvent(
    val eventType: EventType,
    val sessionData: SessionData,
    val applicationInfo: ApplicationInfo,
)
