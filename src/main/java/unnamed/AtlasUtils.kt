package unnamed

/**
 * Names of the game's images.
 */
object AtlasUtils {
    /**
     * The image's name in the player's language, for images that carry words: "<name>_ru" for
     * Russian, "<name>_en" otherwise.
     */
    fun alternateName(name: String): String =
        name + "_" + GameHolder.game.getLanguage()
}
