package unnamed

import com.badlogic.gdx.scenes.scene2d.Group

/**
 * A group that runs its effects every frame and tells subclasses when it updates, shows and hides.
 */
open class Panel : Group() {
    private val effects = ArrayList<ActorEffects>()

    override fun act(delta: Float) {
        super.act(delta)
        onUpdate(delta)
    }

    override fun setVisible(visible: Boolean) {
        val changed = visible != isVisible
        super.setVisible(visible)
        if (changed) {
            if (visible) onShow() else onHide()
        }
    }

    open fun onShow() {}

    open fun onHide() {}

    open fun onUpdate(dt: Float) {}

    fun addEffect(effect: ActorEffects) {
        if (effect !in effects) effects.add(effect)
    }

    fun updateEffects(dt: Float) {
        effects.forEach {
            it.applyTweens(dt)
            it.applyActions(this)
        }
    }
}
