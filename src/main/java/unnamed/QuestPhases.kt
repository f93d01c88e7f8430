/*
 * Maps quest phases to display colors and to the phase one step below.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.garvirel.influence.backend.response.stats.QuestPhase

fun toBackground(phase: QuestPhase?): Color {
    return when (phase) {
        // A null phase gets the same color as NO_PROGRESS.
        null -> AuthorColors.noProgressColor
        QuestPhase.NO_PROGRESS -> AuthorColors.noProgressColor
        QuestPhase.STANDARD -> Palette.infoColor
        QuestPhase.BRONZE -> Palette.accentColor
        QuestPhase.SILVER -> Palette.dividerColor
        QuestPhase.GOLD -> Palette.warningColor
    }
}

/**
 * NO_PROGRESS maps to itself, so repeated calls stop there; for example, GOLD becomes SILVER, then
 * BRONZE, STANDARD and NO_PROGRESS.
 */
fun QuestPhase.previousPhase(): QuestPhase {
    return when (this) {
        QuestPhase.NO_PROGRESS -> QuestPhase.NO_PROGRESS
        QuestPhase.STANDARD -> QuestPhase.NO_PROGRESS
        QuestPhase.BRONZE -> QuestPhase.STANDARD
        QuestPhase.SILVER -> QuestPhase.BRONZE
        QuestPhase.GOLD -> QuestPhase.SILVER
    }
}
