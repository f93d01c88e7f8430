package unnamed

import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.Settings
import com.garvirel.influence.model.player.PlayerColors

/**
 * The game's settings as the texts and the player factory read them, loaded on first use.
 */
object SettingsProvider {
    fun settings(): Settings = Settings.get() ?: Settings.load()

    fun current(): Settings = settings()

    /**
     * The five custom colours, when set; a preset without its selected or muted hex uses the main
     * one.
     */
    fun getPlayerColors(settings: Settings): List<PlayerColors>? =
        settings.customPlayerColors.takeIf { it.size == 5 }
            ?.map { PlayerColors(it.hexMain, it.hexSelected ?: it.hexMain, it.hexMuted ?: it.hexMain) }

    fun collectArea(start: Cell, accept: (Cell, Cell) -> Boolean): Set<Cell> = unnamed.collectArea(start, accept)
}
