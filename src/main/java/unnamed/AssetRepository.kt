package unnamed

import com.badlogic.gdx.Gdx

object AssetRepository {
    fun d(tag: String, message: String) = Gdx.app.debug(tag, message)

    /**
     * The running application's log and its queue of runnables for the render thread, as
     * GameActivityController reaches them.
     */
    @JvmField
    val instance = this
    fun debug(tag: String, message: String) = d(tag, message)
    fun postRunnable(runnable: Runnable) = Gdx.app.postRunnable(runnable)
}
