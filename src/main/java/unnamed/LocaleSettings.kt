/*
 * Supplies a language and a time-zone identifier as strings.
 */
package unnamed

interface LocaleSettings {
    fun getLanguage(): String

    fun getTimeZoneId(): String
}
