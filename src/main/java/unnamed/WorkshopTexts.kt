package unnamed

import com.garvirel.influence.model.LanguageSetting

private fun inRussian() = GameHolder.settings().language == LanguageSetting.RUSSIAN

/**
 * The prompt of the workshop's "play by code" dialog.
 */
object MapCodeTexts {
    val instance get() = this

    val hint get() = if (inRussian()) "Код карты" else "Map code"
}

object MainMenuTexts {
    val instance get() = this

    /**
     * Shown while a map loads.
     */
    val title get() = if (inRussian()) "Загрузка..." else "Loading..."
}

/**
 * The outside map editor, where players make the workshop's maps.
 */
object EditorLinks {
    fun getMapEditorUrl() = "https://map-editor.example/${GameHolder.game.getLanguage()}/"
}
