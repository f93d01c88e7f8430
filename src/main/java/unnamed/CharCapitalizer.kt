package unnamed

/**
 * Title-cases a character. When its uppercase form has several characters, the ones after the first
 * are lowercased, except for '\u0149', whose uppercase form is returned unchanged.
 */
internal fun Char.capitalize(): String {
    val charString = this.toString()
    val capitalized = charString.uppercase()
    // Multi-char uppercase, e.g. 'ß' → "SS" → "Ss".
    if (capitalized.length > 1) {
        return when (this) {
            '\u0149' -> capitalized
            else -> capitalized[0] + capitalized.substring(1).lowercase()
        }
    }
    // Title case differs from uppercase for digraphs, e.g. 'ǆ' → 'ǅ'.
    return java.lang.Character.toTitleCase(this).toString()
}
