/*
 * Loads game assets through a base resource manager that uses the internal-file resolver. The
 * constructor requests the atlases, sounds, music and fonts. It also builds standalone textures on
 * demand and keeps every region it builds from them in a per-name cache.
 */
package unnamed

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.Texture.TextureFilter
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.audio.Sound
import com.garvirel.influence.InfluenceGame
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.BitmapFont

class TextureManager(game: InfluenceGame) : ResourceManagerBase<InfluenceGame>(game, FileResolver(InternalFileHandleResolver())) {

    /**
     * Maps a texture name to the region built for it; entries are only ever added, never removed.
     */
    private val regions = mutableMapOf<String, TextureRegion>()

    init {
        // Runs in the constructor, so every asset is requested as soon as the manager exists.
        preloadAssets()
    }

    /**
     * A cached name returns the same region each time. A new name loads textures/<name>.png once
     * and wraps the whole texture with UV coordinates 0..1.
     */
    override fun findRegion(name: String): TextureRegion {
        return regions[name] ?: TextureRegion(createTexture(name), 0f, 0f, 1f, 1f).also {
            regions[name] = it
        }
    }

    fun createTexture(name: String): Texture {
        // Linear filtering on both minification and magnification smooths the texture when it is
        // scaled.
        return Texture(Gdx.files.internal("textures/$name.png"))
            .apply { setFilter(TextureFilter.Linear, TextureFilter.Linear) }
    }

    fun isLoaded(name: String): Boolean {
        // Checks only the sound path built from the name.
        return assets.isLoaded(soundPath(name))
    }

    fun preloadAssets() {
        logInfo(" -- preload InfluenceResourceManager")
        assets.load("atlas/aboutScreen.pack", TextureAtlas::class.java)
        assets.load("atlas/general.pack", TextureAtlas::class.java)
        assets.load("atlas/gameScreen.pack", TextureAtlas::class.java)
        assets.load("atlas/gameScreen2.pack", TextureAtlas::class.java)
        assets.load("atlas/popups.pack", TextureAtlas::class.java)
        assets.load("atlas/startScreen.pack", TextureAtlas::class.java)
        assets.load("atlas/settingsScreen.pack", TextureAtlas::class.java)
        assets.load("atlas/statScreen.pack", TextureAtlas::class.java)

        assets.load(effectPath("duels_turn"), Sound::class.java)
        assets.load(effectPath("versus_bang"), Sound::class.java)
        assets.load(soundPath("bong_001"), Sound::class.java)
        assets.load(soundPath("click_003"), Sound::class.java)
        assets.load(soundPath("rollover5"), Sound::class.java)
        assets.load(effectPath("single_bang"), Sound::class.java)
        assets.load(effectPath("hell_note"), Sound::class.java)
        assets.load(effectPath("whoosh"), Sound::class.java)

        // Only the music request is guarded. If it fails, the error is logged and the font
        // requests below still run.
        try {
            assets.load(soundPath("impact"), Music::class.java)
        } catch (e: Exception) {
            logError("Error loading music files", throwable = e)
        }

        assets.load("font/title_30.fnt", BitmapFont::class.java)
        assets.load("font/bigLabel_25.fnt", BitmapFont::class.java)
        assets.load("font/smallLabel_13.fnt", BitmapFont::class.java)
        assets.load("font/label_20.fnt", BitmapFont::class.java)
        assets.load("font/hint_16.fnt", BitmapFont::class.java)
        assets.load("font/mysticVariant1.fnt", BitmapFont::class.java)
    }

}
