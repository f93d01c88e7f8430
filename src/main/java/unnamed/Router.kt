package unnamed

import com.badlogic.gdx.Gdx
import com.garvirel.influence.InfluenceGame

/**
 * A place the game can show: builds its screen from the data handed with the navigation.
 */
interface Router {
    val router: InfluenceGame
        get() = Gdx.app.applicationListener as InfluenceGame

    fun createScreen(data: Any?): BaseScreen<*>

}

