package unnamed

import com.badlogic.gdx.scenes.scene2d.Actor

/**
 * Shows one content at a time in the group its owner hands it: a new content replaces the last.
 */
class ContentSwitcher<S>(private val owner: S, private val parent: S.() -> TransitionGroup) {
    private var content: Actor? = null

    /**
     * [build] adds the new content to the group and returns it.
     */
    fun changeTo(build: TransitionGroup.() -> TransitionGroup) {
        content?.remove()
        content = owner.parent().build()
    }
}

fun <S> createContentSwitcher(owner: S, parent: S.() -> TransitionGroup) = ContentSwitcher(owner, parent)
