/*
 * Shows a hint's text and optional icon in a strip that slides between a collapsed and an expanded
 * position when touched. Setting item runs refresh, which lays out the label and picks the
 * indicator region that draw crops and tints. expand and collapse start 0.5 second timelines
 * through screen. PositionAccessor writes each tween value into progress, y and the label and tint
 * alpha, and every change of y reaches the ResizeListeners through positionChanged. A finished
 * collapse clears expanded, fires the item's CLICK action and then onCollapsed.
 */
package unnamed

import aurelienribon.tweenengine.Timeline
import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.TweenAccessor
import aurelienribon.tweenengine.equations.Cubic
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Touchable
import kotlin.math.max
import com.badlogic.gdx.graphics.g2d.BitmapFont

class ExpandableMenu(private val screen: BaseInfluenceScreen, startExpanded: Boolean) : Panel() {

    private val callback = ToggleListener()
    private val drawable: BitmapFont = TextStyle.regular()

    private var indicator: TextureRegion? = null
    private val tintColor = Color.WHITE.cpy()

    private var expanded = startExpanded
    private val listeners = ArrayList<ResizeListener>()

    /**
     * Only init reads expandedSize, to place a menu that starts expanded; the tween derives y from
     * collapsedSize alone.
     */
    private val expandedSize = LayoutHelper.topOffset(screen, 88f)
    private val collapsedSize = LayoutHelper.topOffset(screen, 8f)

    // Tween value from 0 (collapsed) to 1 (expanded), driving the offset and the alpha.
    private var progress = if (startExpanded) 1f else 0f
    /**
     * Set while a collapse timeline runs, so a second collapse call returns early.
     */
    private var collapsing = false

    var item: Hint = EMPTY_ITEM
        set(value) {
            field = value
            refresh()
        }
    private val container: Panel  = Panel()
    private val label: TextElement = TextElement().apply {
        text = ""
        font = drawable
        x = this@ExpandableMenu.width / 2f
        y = this@ExpandableMenu.height / 2f
        alignment = 5
    }

    val isExpanded: Boolean
        get() = expanded

    init {
        // Lets Tween.to(this, ...) in the timelines animate this class through PositionAccessor.
        Tween.registerAccessor(ExpandableMenu::class.java, PositionAccessor())

        val collapsedHeight = if (startExpanded) expandedSize else collapsedSize
        setBounds(0f, collapsedHeight, LayoutHelper.widthOf(screen), 80f)

        addActor(ColoredActor(BACKGROUND_COLOR.cpy(), 0f, 8f, width, height))
        addActor(container)
        container.addActor(label)

        // Resolves to the scene2d addListener, because ToggleListener is an InputListener and not
        // a ResizeListener.
        addListener(callback)
        touchable = Touchable.enabled
        // With child hits disabled, touches land on the menu itself, which
        // ToggleListener.touchDown requires as the event target.
        for (child in children) {
            child.touchable = Touchable.disabled
        }
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        super.draw(batch, parentAlpha)
        // Set after the children have drawn, so a change shows from the next frame.
        label.isVisible = expanded
        val indicator = indicator
        if (indicator != null) {
            // Scales against 80, the height given to setBounds in init. For example, a height of 40 gives
            // 0.5.
            val density = height / 80f
            // Clamped to 0..60. For example, a height of 40 gives 30, and a height of 5 gives 0.
            val size = minOf(60f, max(0f, height - 10f))
            // The source crop keeps the lower innerDensity rows of the region. For example,
            // regionHeight 64 at a height of 40 gives innerDensity 32, so the crop starts 32 rows
            // in and is 32 rows tall.
            val invDensity = indicator.regionHeight
            val innerDensity = density * invDensity
            batch.color = tintColor
            batch.draw(
                    indicator.texture,
                    x + 10f, y + 8f + 10f,
                    0f, 0f,
                    60f, size,
                    1f, 1f,
                    rotation,
                    indicator.regionX, indicator.regionY + (invDensity - innerDensity).toInt(),
                    indicator.regionWidth, innerDensity.toInt(),
                    false, false
            )
        }
    }

    override fun positionChanged() {
        super.positionChanged()
        for (listener in listeners) {
            // length is how far the menu sits below its collapsed y: 0 when collapsed and 80 at
            // progress 1.
            listener.onResize(y, 8f, collapsedSize - y)
        }
    }

    /**
     * Adds [listener] once and notifies it right away with the current layout.
     */
    fun addListener(listener: ResizeListener) {
        // A listener that is already present is ignored and is not notified again.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
            listener.onResize(y, 8f, collapsedSize - y)
        }
    }

    private fun updateLabelPosition() {
        // Leaves a 20 margin, plus 70 more beside an indicator. For a width of 480 this gives 390
        // with an icon and 460 without.
        label.targetWidth = if (indicator != null) {
            width - 20f - 70f
        } else {
            width - 20f
        }
        label.autoScale = true
    }

    private fun refresh() {
        label.text = item.text
        label.color = item.color

        val icon = item.drawable
        indicator = icon

        // With an icon the label sits at x + 80, clear of the indicator drawn at x + 10.
        label.x = if (icon != null) {
                x + 20f + 60f
            } else {
                x + width / 2f
            }

        label.alignment = if (icon != null) {
                12
            } else {
                5
            }
        label.font = drawable

        updateLabelPosition()
        // Runs after updateLabelPosition, so it uses the label height as set by then.
        label.y = 48f - label.height / 2f
    }

    fun collapse() {
        // Also returns early while a collapse runs. expanded stays true until the timeline ends,
        // so expand is blocked during that time as well.
        if (!expanded || collapsing) return
        collapsing = true
        val collapseTimeline = createCollapseTimeline()
        screen.start(collapseTimeline)
    }

    /**
     * Tween type 0 is passed through, and PositionAccessor ignores tweenType.
     */
    private fun createCollapseTimeline() = Timeline.createSequence()
            .push(
                    Tween.to(this, 0, 0.5f)
                            .target(0f)
                            .ease(Cubic.IN)
            )
            .setCallback { _, _ ->
                expanded = false
                collapsing = false
                // The item's action runs only after the slide has ended, and before onCollapsed.
                item.onAction(PointerAction.CLICK)
                onCollapsed?.invoke()
            }

    private fun createExpandTimeline() = Timeline.createSequence()
            .push(
                    Tween.to(this, 0, 0.5f)
                            .target(1f)
                            .ease(Cubic.OUT)
            )
            .setCallback { _, _ ->
                onExpanded?.invoke()
            }

    fun expand() {
        // The empty hint never expands. expanded is set before the tween starts, so the label
        // shows during the slide.
        if (expanded || item == EMPTY_ITEM) return
        expanded = true
        val expandTimeline = createExpandTimeline()
        screen.start(expandTimeline)
    }

    var onExpanded: (() -> Unit)? = null

    var onCollapsed: (() -> Unit)? = null

    interface ResizeListener {

        fun onResize(position: Float, offset: Float, length: Float)
    }

    inner class PositionAccessor : TweenAccessor<ExpandableMenu> {

        override fun getValues(target: ExpandableMenu, tweenType: Int, returnValues: FloatArray?): Int {
            returnValues?.let {
                it[0] = progress
            }
            // Reports one animated value, progress.
            return 1
        }

        override fun setValues(target: ExpandableMenu, tweenType: Int, values: FloatArray?) {
            values?.let {
                progress = it[0]
                // progress 0 gives collapsedSize and 1 gives collapsedSize - 80, while 0.5 gives
                // collapsedSize - 40. Assigning y runs positionChanged, which notifies the
                // listeners.
                y = collapsedSize - progress * 80f

                label.color.a = progress
                tintColor.a = progress
            }
        }
    }

    inner class ToggleListener : InputListener() {
        override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
            // Claiming the touch only when the menu is the target makes scene2d send the matching
            // touchUp to this listener.
            if (event != null && event.target == this@ExpandableMenu) {
                event.stop()
                return true
            }
            return false
        }

        override fun touchUp(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int) {
            // A touch during a collapse calls collapse, which returns early.
            if (isExpanded) {
                collapse()
            } else {
                expand()
            }
        }
    }

    companion object {
        val BACKGROUND_COLOR: Color = Color.valueOf("#00000090")

        /**
         * expand compares item against this instance to refuse expanding.
         */
        val EMPTY_ITEM = Hint("")
    }
}
