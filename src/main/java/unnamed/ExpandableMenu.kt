package unnamed

import kotlin.math.max

/**
 * Panel that slides between two offsets when tapped. While it holds EMPTY_ITEM it never expands.
 */
class ExpandableMenu(private val screen: BaseInfluenceScreen, startExpanded: Boolean) : Panel() {

    private val callback = ToggleListener()
    private val drawable: BitmapFontDrawer = FontFactory.c(TextStyle.a)

    private var indicator: TextureRegion? = null
    private val tintColor = Color.e.b()

    private var expanded = startExpanded
    private val listeners = ArrayList<ResizeListener>()

    private val expandedSize = ScreenMetrics.j(screen, 88f)
    private val collapsedSize = ScreenMetrics.j(screen, 8f)

    // Tween value from 0 (collapsed) to 1 (expanded), driving the offset and the alpha.
    private var progress = 0f

    /**
     * Assigning a hint updates the label text and the indicator at once.
     */
    var item: Hint = EMPTY_ITEM
        set(value) {
            field = value
            refresh()
        }
    private val container: Panel  = Panel()
    private val label: TextElement = TextElement().apply {
        text = ""
        font = drawable
        J0(Z() / 2f)
        K0(M() / 2f)
        alignment = 5
    }

    val isExpanded: Boolean
        get() = expanded

    init {
        Tween.Q(ExpandableMenu::class.java, PositionAccessor())

        // Despite the name, a menu created expanded starts at expandedSize.
        val collapsedHeight = if (startExpanded) expandedSize else collapsedSize
        o0(0f, collapsedHeight, ScreenMetrics.screenWidth(screen), 80f)

        P0(ColoredActor(BACKGROUND_COLOR.b(), 0f, 8f, Z(), M()))
        P0(container)
        container.P0(label)

        A(callback)
        G0(Touchable.enabled)
        // Children ignore touches, so this panel is the only touchable actor in its subtree.
        for (child in Y0()) {
            child.G0(Touchable.disabled)
        }
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        super.draw(batch, parentAlpha)
        label.H0(expanded)
        val indicator = indicator
        if (indicator != null) {
            // Scales against 80, the value given to o0 in init. For example, M() of 40 gives 0.5.
            val density = M() / 80f
            // Clamped to 0..60. For example, M() of 40 gives 30, and M() of 5 gives 0.
            val size = minOf(60f, max(0f, M() - 10f))
            val invDensity = indicator.b()
            val innerDensity = density * invDensity
            batch.B(tintColor)
            batch.c(
                    indicator.f(),
                    a0()  + 10f, c0() + 8f + 10f,
                    0f, 0f,
                    60f, size,
                    1f, 1f,
                    T(),
                    indicator.d(), indicator.e() + (invDensity - innerDensity).toInt(),
                    indicator.c(), innerDensity.toInt(),
                    false, false
            )
        }
    }

    override fun k0() {
        super.k0()
        for (listener in listeners) {
            // Sends the same values as addListener, so listeners always see the current layout.
            listener.onResize(c0(), 8f, collapsedSize - c0())
        }
    }

    /**
     * Adds [listener] once and notifies it right away with the current layout.
     */
    fun addListener(listener: ResizeListener) {
        // Duplicates are ignored and are not notified a second time.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
            listener.onResize(c0(), 8f, collapsedSize - c0())
        }
    }

    private fun updateLabelPosition() {
        label.width = if (indicator != null) {
            // Leaves 20 for padding plus 70 for the 60-wide indicator and its gap.
            Z() - 20f - 70f
        } else {
            Z() - 20f
        }
        label.autoScale = true
    }

    private fun refresh() {
        label.text = item.d()
        label.q0(item.e())

        val icon = item.b()
        indicator = icon

        // With an icon the label sits at a0() + 80, clear of the indicator drawn at a0() + 10.
        label.J0(if (icon != null) {
                a0() + 20f + 60f
            } else {
                a0() + Z() / 2f
            })

        label.alignment = if (icon != null) {
                12
            } else {
                5
            }
        label.font = drawable

        updateLabelPosition()
        // Centres the label on 48 whatever its scaled height.
        label.K0(48f - label.M() / 2f)
    }

    fun collapse() {
        if (!expanded) return
        val collapseTimeline = createCollapseTimeline()
        TweenManager.a(screen, collapseTimeline, true)
    }

    private fun createCollapseTimeline() = Timeline.J()
            .N(
                    Tween.Y(this, 0, 0.5f)
                            .T(0f)
                            .J(Easing.b)
            )
            .A { _, _ ->
                expanded = false
                // The item is clicked only after the collapse tween finishes.
                item.f(PointerAction.CLICK)
                onCollapsed?.invoke()
            }

    private fun createExpandTimeline() = Timeline.J()
            .N(
                    Tween.Y(this, 0, 0.5f)
                            .T(1f)
                            .J(Easing.a)
            )
            .A { _, _ ->
                onExpanded?.invoke()
            }

    fun expand() {
        if (expanded || item == EMPTY_ITEM) return
        // This is set before the tween starts, while collapse clears it only when its tween ends.
        expanded = true
        val expandTimeline = createExpandTimeline()
        TweenManager.a(screen, expandTimeline, true)
    }

    var onExpanded: (() -> Unit)? = null

    var onCollapsed: (() -> Unit)? = null

    interface ResizeListener {

        fun onResize(position: Float, offset: Float, length: Float)
    }

    inner class PositionAccessor : PropertyAccessor<ExpandableMenu> {

        override fun a(target: ExpandableMenu, tweenType: Int, returnValues: FloatArray?): Int {
            returnValues?.let {
                it[0] = progress
            }
            // One tweened value: progress.
            return 1
        }

        override fun b(target: ExpandableMenu, tweenType: Int, values: FloatArray?) {
            values?.let {
                progress = it[0]
                // At progress 0 this gives collapsedSize, and at 1 it gives collapsedSize - 80.
                K0(collapsedSize - progress * 80f)

                label.K().d = progress
                tintColor.d = progress
            }
        }
    }

    inner class ToggleListener : InputListener() {
        override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
            if (event != null && event.d() == this@ExpandableMenu) {
                event.e()
                // Returning true is what makes the InputListener receive the matching touchUp.
                return true
            }
            return false
        }

        override fun touchUp(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int) {
            if (isExpanded) {
                collapse()
            } else {
                expand()
            }
        }
    }

    companion object {
        val BACKGROUND_COLOR = Color.o("#00000090")

        val EMPTY_ITEM = Hint("")
    }
}
