package unnamed

/**
 * The result of a match, exposing its group values.
 */
interface MatchResult2 {
    /**
     * Wraps this result itself; implementations only need to supply groupValues.
     */
    fun destructured(): Destructured = Destructured(this)
    fun groupValues(): List<String>

    class Destructured(val match: MatchResult2)
}
