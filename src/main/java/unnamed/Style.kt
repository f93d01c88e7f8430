package unnamed

import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion

/**
 * A packed atlas of the game's images.
 */
typealias Style = TextureAtlas

/**
 * Throws when the atlas has no such region.
 */
fun Style.region(name: String): TextureRegion =
    findRegion(name) ?: throw IllegalArgumentException("No region $name")
