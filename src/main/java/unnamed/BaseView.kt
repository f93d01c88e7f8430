/*
 * Base for view groups tied to a screen, defaulting to the game's current screen through an
 * unchecked cast; view, skin and config read that screen's game, resources and tween manager on
 * each access.
 */
package unnamed

import aurelienribon.tweenengine.TweenManager
import com.badlogic.gdx.Game
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Screen
import unnamed.BaseScreen as BasicScreen

@Suppress("UNCHECKED_CAST")
abstract class BaseView<TG : BaseResourceScreen<*>>(open val screen: BasicScreen<TG> = currentScreen() as BasicScreen<TG>) : TransitionGroup(), ConfigHolder {

    val view: TG
        get() = screen.game

    val skin: ResourceRegistry
        get() = screen.game.resources

    override val config: TweenManager
        get() = screen.config
}

/**
 * The screen the game shows now.
 */
fun currentScreen(): Screen? = (Gdx.app.applicationListener as Game).screen
