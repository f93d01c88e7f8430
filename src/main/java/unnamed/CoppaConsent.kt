/*
 * Maps three consent states to a nullable flag, null meaning unset.
 */
package unnamed

enum class CoppaConsent(val value: Boolean?) {
    COPPA_ENABLED(value = true),
    COPPA_DISABLED(value = false),
    COPPA_NOTSET(value = null)
}
