package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions

/**
 * A dimming layer over the whole screen that fades in and out; onHidden runs once it has faded out.
 */
class PopupAction(private val onHidden: (Actor) -> Unit) : Group() {
    init {
        addActor(ColoredActor(Color(0f, 0f, 0f, 0.5f), 0f, 0f, Dimensions.width, Dimensions.height))
    }

    fun show() {
        color.a = 0f
        addAction(Actions.fadeIn(Durations.fade * Durations.MULTIPLIER))
    }

    fun hide() {
        addAction(Actions.sequence(Actions.fadeOut(Durations.fade * Durations.MULTIPLIER), Actions.run { onHidden(this) }))
    }
}
