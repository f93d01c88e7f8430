package unnamed

import com.badlogic.gdx.Gdx

object AtlasUtils {
    /**
     * A message under the name of the class that writes it.
     */
    fun log(source: Any, message: String) = Gdx.app.log(source.javaClass.simpleName, message)
}
