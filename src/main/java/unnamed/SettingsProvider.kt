/*
 * Supplies optional numeric and boolean settings, a value store and an optional suspending
 * preparation step.
 */
package unnamed

interface SettingsProvider {
    fun doubleValue(): Double?

    // No-op by default
    suspend fun prepare() {}

    fun booleanValue(): Boolean?

    fun valueStore(): ValueStore
}
