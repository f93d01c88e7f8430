package unnamed

import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.assets.loaders.FileHandleResolver
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver
import com.badlogic.gdx.graphics.GL20

/**
 * The running libGDX application as the game's code reaches it.
 */
object Assets {
    val gl: GL20 get() = Gdx.gl
    val input: Input get() = Gdx.input
    val logger: Application get() = Gdx.app
    val repository: FileHandleResolver = InternalFileHandleResolver()

    fun log(tag: String, message: String) = Gdx.app.log(tag, message)
}
