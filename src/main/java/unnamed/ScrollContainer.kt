package unnamed

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import kotlin.math.abs

/**
 * Scroll container.
 *
 * Can contain any number of Actors, reacts to vertical scrolling.
 * When there is overscroll, snaps back to valid area.
 *
 * Can react to taps and vel scrolls.
 */
open class ScrollContainer<TG : BaseResourceScreen<*>>(
    screen: BaseScreen<TG>,
    x: Float,
    y: Float,
    width: Float,
    height: Float,
    padding: Float
) : BaseView<TG>() {
    interface ScrollListener

    interface TapListener {
        fun onTap(actor: Actor, x: Float, y: Float)
    }

    /** Current scroll position */
    var scrollOffset = 0f

    /** Size of the actors inside container */
    var contentSize = 0f

    /** Space between visible actors */
    val padding: Float

    /** Did currently touches the screen? */
    private var dragging = false

    /** Scroll listener, never set */
    @Suppress("MemberVisibilityCanBePrivate", "RedundantVisibilityModifier")
    private val peekListener: ScrollListener? = null

    /** Callback interface for tap gesture */
    private var tapListener: TapListener? = null

    /** current velocity of the container */
    private var velocity = 0f

    /** Time for the bounce reaction */
    private var bounceTime = 0f

    /** A const for creating feel of the scroller */
    private val friction = 0.7f
    /** @return max distance available to scroll */
    private val maxScroll: Float
        get() = contentSize - height

    init {
        this.padding = padding
        setBounds(x, y, width, height)
        addListener(GestureHandler())
    }

    val isScrollable: Boolean
        get() = contentSize > height

    private val isPastEnd: Boolean
        get() = maxScroll - scrollOffset < 0f
    private val isPastStart: Boolean
        get() = scrollOffset < 0f

    open fun layoutActors() {
        var y = 0f
        for (i in 0 until children.size) {
            val actor = children[i] as Actor
            if (!actor.isVisible) {
                continue
            }
            y += actor.height
            // With scrollOffset at 0 the first visible actor's top sits at the container's top.
            // Example: height 500 and a first actor 100 high gives y = 400. A larger scrollOffset
            // moves every actor up.
            actor.y = scrollOffset + 0f + height - y
            if (i < children.size - 1) {
                // only add space between elements
                y += padding
            }
        }
        // contentSize includes the gaps. Three visible actors 100 high with padding 10 give 320.
        contentSize = y
    }

    fun stopBounce() {
        // Any value of 0 or below makes act skip the inertia step.
        bounceTime = -1f
        velocity = 0f
    }

    fun setTapListener(tapListener: TapListener) {
        this.tapListener = tapListener
    }

    /**
     * Scrolls to position
     * @param position position to scroll to
     */
    fun scrollTo(position: Float) {
        scrollBy(position - scrollOffset)
    }

    /**
     * Scrolls dy about the position
     * When dy < 0 - scroll to top
     * When dy > 0 - scroll to bottom
     * @param dy distance to scroll
     */
    open fun scrollBy(dy: Float) {
        // The limit is checked before dy is added, so one large step can go more than 100 past
        // either end. After that, further movement in that direction is ignored.
        if (dy >= 0) {
            if (scrollOffset < maxScroll + 100f) scrollOffset += dy
        } else {
            if (scrollOffset > -100f) scrollOffset += dy
        }
        layoutActors()
    }

    override fun addActor(actor: Actor) {
        super.addActor(actor)
        layoutActors()
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // Flush before the clip is applied, so sprites batched earlier are not cut by the
        // container's clip area.
        batch.flush()
        if (clipBegin(x, y, width, height)) {
            super.draw(batch, parentAlpha)
            clipEnd()
        }
    }

    override fun removeActor(actor: Actor?): Boolean {
        val result = super.removeActor(actor)
        if (result) layoutActors()
        return result
    }

    /**
     * Positions and contentSize stay stale until layoutActors is called.
     */
    fun addActorRaw(actor: Actor) {
        // adds the actor without laying out the children
        super.addActor(actor)
    }

    /**
     * When the bounds passed, snap back
     */
    private fun startSnapBack() {
        if (isPastEnd) {
            // A snap-back lasts friction * 5 = 3.5 seconds of act time. Its velocity is the
            // distance still to travel back inside the range.
            bounceTime = friction * 5f
            velocity = maxScroll - scrollOffset
        } else if (isPastStart) {
            bounceTime = friction * 5f
            velocity = -scrollOffset
        }
    }

    override fun act(delta: Float) {
        super.act(delta)
        // No inertia or snap-back runs while a finger is dragging.
        if (dragging) return
        if (bounceTime <= 0) {
            return
        }
        var v = velocity

        // account the friction
        v *= bounceTime / friction
        scrollBy(v * delta)
        bounceTime -= delta
        // Reaching an edge during a fling cancels the fling and replaces it with a snap-back.
        if (isPastEnd || isPastStart) {
            bounceTime = -1f
            startSnapBack()
        }
        if (bounceTime <= 0) velocity = 0f
    }

    /**
     * Handles scroll, fling and tap gestures.
     */
    internal inner class GestureHandler : TapGestureConfig() {
        override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int) {
            stopBounce()
        }

        override fun fling(event: InputEvent?, velocityX: Float, velocityY: Float, button: Int) {
            super.fling(event, velocityX, velocityY, button)
            // Vertical flings at 150 or slower are ignored.
            if (abs(velocityY) > 150f) {
                if (isScrollable) {
                    bounceTime = friction
                    velocity = velocityY
                }
            }
        }

        override fun pan(event: InputEvent?, x: Float, y: Float, deltaX: Float, deltaY: Float) {
            dragging = true
            // Only pans that are mostly vertical scroll the list.
            if (isScrollable && abs(deltaY) > abs(deltaX)) scrollBy(deltaY)
        }

        override fun panStop(
            event: InputEvent?,
            x: Float,
            y: Float,
            pointer: Int,
            button: Int
        ) {
            if (isScrollable) {
                startSnapBack()
                if (peekListener != null) {
                }
            }
            dragging = false
        }

        override fun tap(event: InputEvent?, x: Float, y: Float, count: Int, button: Int) {
            AtlasUtils.log(this, "onTap($x, $y)")
            // Taps outside the container's own bounds are ignored.
            if (0 <= x && x <= width && 0 <= y && y <= height) {
                val hit = hit(x, y, true)
                val listener = tapListener
                if (hit != null && listener != null) {
                    val pos = Vector2(x, y)
                    listener.onTap(hit, pos.x, pos.y)
                }
            }
        }
    }

    companion object
}
