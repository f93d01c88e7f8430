/*
 * Gives the game's classes one place to reach the running libGDX application: its log at debug,
 * info and error levels, its GL, input and graphics services, its listener, and a resolver for
 * internal files.
 */
package unnamed

import com.badlogic.gdx.ApplicationListener
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Graphics
import com.badlogic.gdx.Input
import com.badlogic.gdx.assets.loaders.FileHandleResolver
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver
import com.badlogic.gdx.graphics.GL20

/**
 * The running libGDX application's services as the game's classes reach them.
 */
object Assets {
    @JvmField
    val platform = Platform()

    /**
     * logger is the same Platform object as platform, not a second one.
     */
    @JvmField
    val logger = platform

    @JvmField
    val log = Log()

    /**
     * These getters read Gdx on each access, so they follow the current application; the resolver
     * below is made once.
     */
    val gl: GL20 get() = Gdx.gl
    val input: Input get() = Gdx.input
    val graphics: Graphics get() = Gdx.graphics
    val repository: FileHandleResolver = InternalFileHandleResolver()

    fun log(tag: String, message: String) = Gdx.app.log(tag, message)

    fun error(tag: String, message: String) = Gdx.app.error(tag, message)

    class Platform {
        fun debug(tag: String, message: String) = Gdx.app.debug(tag, message)

        fun error(tag: String, message: String) = Gdx.app.error(tag, message)

        // Unlike the two-argument log, this form passes the exception on to the application's log.
        fun log(tag: String, message: String, exception: Throwable) = Gdx.app.log(tag, message, exception)

        fun getGame(): ApplicationListener = Gdx.app.applicationListener
    }

    class Log {
        fun d(tag: String, message: String) = Gdx.app.debug(tag, message)
    }
}
