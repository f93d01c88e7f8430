/*
 * Starts the mystic quest request in the screen's coroutine scope. Without waiting for it, it
 * hides the box and passes it to killTarget.
 */
package unnamed

import com.badlogic.gdx.scenes.scene2d.Actor
import kotlinx.coroutines.launch

class MysticQuestAction(
    val screen: StartScreen,
    val box: Actor,
    val otherBox: Actor
) : () -> Unit {

    override fun invoke() {
        screen.scope.launch { screen.completeMysticQuest(otherBox) }
        box.isVisible = false
        screen.config.killTarget(box)
    }

}
