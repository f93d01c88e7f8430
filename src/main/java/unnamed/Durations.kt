package unnamed

/**
 * Lengths of the UI animations in seconds; every tween is scaled by MULTIPLIER.
 */
object Durations {
    const val MULTIPLIER = 1f
    const val multiplier = MULTIPLIER
    const val base = MULTIPLIER
    const val scale = MULTIPLIER
    const val short = 0.2f
    const val medium = 0.5f
    const val fade = 0.3f
    const val standard = medium
}
