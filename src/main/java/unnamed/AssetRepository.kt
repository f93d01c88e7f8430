package unnamed

import com.badlogic.gdx.Gdx

object AssetRepository {
    fun d(tag: String, message: String) = Gdx.app.debug(tag, message)
}
