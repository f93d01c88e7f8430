/*
 * Tween callback that completes the screen's quest on event type 8. Hiding the box after the first
 * call stops repeat events from completing it again.
 */
package unnamed

import aurelienribon.tweenengine.BaseTween
import aurelienribon.tweenengine.TweenCallback
import com.badlogic.gdx.scenes.scene2d.Actor

class MysticQuestListener(
    val box: Actor,
    val screen: StartScreen
) : TweenCallback {

    override fun onEvent(type: Int, source: BaseTween<*>?) {
        if (type == 8) {
            if (box.isVisible) {
                screen.completeQuest(true)
                box.isVisible = false
            }
        }
    }
}
