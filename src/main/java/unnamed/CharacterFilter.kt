/*
 * Filters Android text input down to the allowed characters.
 */
package unnamed

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps only the typed characters that [allowed] holds.
 */
class CharacterFilter(private val allowed: String) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filter { it in allowed }
        // Null keeps the input as typed. For example, typing "a1" with only digits allowed gives
        // "1".
        return if (kept.length == end - start) null else kept
    }
}
