package unnamed

import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.assets.loaders.FileHandleResolver
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.BitmapFont

/**
 * A resource registry over libGDX's AssetManager: atlases are atlas/<name>.pack, fonts
 * font/<name>.fnt, sounds sound/<name>.wav and effect sounds sound/effects/<name>.wav.
 */
abstract class ResourceManagerBase<G>(val game: G, resolver: FileHandleResolver) : ResourceRegistry {
    val assets = AssetManager(resolver)
    val assetManager get() = assets

    /**
     * Loads a step of what is queued; true once all is loaded.
     */
    fun update() = assets.update()

    fun soundPath(name: String) = "sound/$name.wav"

    fun effectPath(name: String) = "sound/effects/$name.wav"

    override fun findPrimitive(name: String?): TextureAtlas? = "atlas/$name.pack".let { if (assets.isLoaded(it)) assets.get(it, TextureAtlas::class.java) else null }

    override fun findConfig(name: String?): BitmapFont? = "font/$name.fnt".let { if (assets.isLoaded(it)) assets.get(it, BitmapFont::class.java) else null }

    override fun findSetting(name: String?): TextureRegion? = name?.let { findRegion(it) }

    override fun dispose() {
        assets.dispose()
    }
}
