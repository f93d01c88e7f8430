package unnamed

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.graphics.g2d.TextureAtlas

/**
 * Names of the game's images, and a log line for the reports that draw them.
 */
object AtlasUtils {
    /**
     * A message under the name of the class that writes it.
     */
    fun log(source: Any, message: String) = Gdx.app.log(source.javaClass.simpleName, message)

    fun logInfo(source: Any, message: String) = log(source, message)

    fun reportError(screen: Any, message: String, error: Throwable?) = screen.logError(message, error)

    /**
     * The image's name in the player's language, for images that carry words: "<name>_ru" for
     * Russian, "<name>_en" otherwise.
     */
    fun alternateName(name: String): String =
        name + "_" + GameHolder.game.getLanguage()

    fun normalizePath(name: String): String = alternateName(name)

    fun normalize(name: String): String = alternateName(name)

    fun regionOf(atlas: TextureAtlas, name: String): TextureRegion = atlas.region(name)

    fun findRegionOrNull(resources: ResourceRegistry, name: String): TextureRegion? = resources.findRegionOrNull(name)

    /**
     * Whether the player has signed in, rather than playing under the device's id.
     */
    fun isLoggedIn(session: PlayerSession): Boolean = session.isSignedIn()
    /**
     * The form a duel's turn travels in, and back (Base64, as the game stores its files).
     */
    fun encode(text: String): String = protect(text)

    fun decode(text: String): String = unprotect(text)

    fun localizedName(name: String): String = alternateName(name)

    fun regionOrNull(registry: ResourceRegistry, name: String): TextureRegion? = registry.findRegionOrNull(name)

    /**
     * A line of the network's log, under the name of the screen that asked.
     */
    fun showMessage(source: Any, message: String) = log(source, message)

    @Suppress("UNCHECKED_CAST")
    fun <T : TextureRegion> findRegion(registry: ResourceRegistry, name: String): T = registry.findRegion(name) as T

    fun heightOf(region: TextureRegion): Float = region.regionHeight.toFloat()

    fun logError(source: Any, message: String, throwable: Throwable? = null) = source.logError(message, throwable)

    /**
     * An amount of influence points as the panels write it: "12,500".
     */
    fun formatAmount(amount: Int): String = amount.formatThousands()

    /**
     * A share as a fraction of a bar, from none to all of it.
     */
    fun toFraction(share: Float): Float = share.coerceIn(0f, 1f)
}

/*
 * An image of the game by name (textures/<name>.png), or null where the game has none; callers
 * try the name, then its alternateName.
 */
fun findDrawable(resources: ResourceRegistry, name: String): TextureRegion? = resources.findRegionOrNull(name)

fun ResourceRegistry.findRegionWithFallback(name: String): TextureRegion =
    findRegionOrNull(name) ?: region(AtlasUtils.alternateName(name))

fun ResourceRegistry.getRegionOrNull(name: String): TextureRegion? = findRegionOrNull(name)

fun fallbackRegionName(name: String): String = AtlasUtils.alternateName(name)

fun String.alternate(): String = AtlasUtils.alternateName(this)
