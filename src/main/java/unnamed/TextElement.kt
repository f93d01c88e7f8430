package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.GlyphLayout
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.graphics.g2d.BitmapFont

/**
 * An element that renders text using [font].
 */
open class TextElement : Actor() {
    /**
     * The font to use to render the [text].
     */
    lateinit var font: BitmapFont

    /**
     * The text to render.
     */
    lateinit var text: String

    /**
     * The maximum wanted width of the rendered text.
     */
    var targetWidth = 0.0f

    /**
     * The alignment of the rendered text in the space available.
     */
    var alignment = 8

    /**
     * If true, automatically downscale text to the wanted [width].
     */
    var autoScale = false

    /**
     * If true, apply kerning to the rendered [text].
     */
    var kerning = false

    /**
     * The layout to use to render the text.
     */
    var layout: GlyphLayout? = null

    /**
     * The color used for the rendered text.
     */
    val state = Color()

    /**
     * Draws the text, recalculating its layout first.
     */
    override fun draw(g: Batch, f: Float) {
        // The layout is computed inside the scaled block so that it matches the fitted size. The
        // previous scale is put back afterwards.
        font.runScaled {
            state.set(getColor())
            // Alpha is the smaller of the element's alpha and the passed alpha f.
            state.a = if (getColor().a < f) getColor().a else f
            val glyphs: GlyphLayout = computeLayout()
            setWidth(glyphs.width)
            setHeight(glyphs.height)
            val (xo, yo) = computeOffset(glyphs, alignment)
            font.draw(g, glyphs, getX() + xo, getY() + getHeight() + yo)
        }
    }

    fun constantFive(): Int = 5

    fun constantThree(): Int = 3

    /**
     * Returns the font scale that fits the text into [width], or 1 when [autoScale] is off.
     */
    fun computeScale(): Float {
        var scale = 1.0f
        // Without a wanted width there is nothing to fit the text into.
        if (!autoScale || targetWidth <= 0f) {
            return 1.0f
        }
        // This measures at the font's current scale, because runScaled calls it before changing
        // the scale.
        updateLayout()
        // Text that already fits keeps scale 1; it is never enlarged.
        if (getWidth() > targetWidth) {
            val fontScale = font.getData().scaleX
            // For example, width 100, measured 200 and font scale 1 give 0.5.
            scale = targetWidth / getWidth() * fontScale
        }
        return scale
    }

    /**
     * Sizes this element to its text layout.
     */
    fun updateLayout() {
        val glyphs = computeLayout()
        setWidth(glyphs.width)
        setHeight(glyphs.height)
    }

    /**
     * Returns the offset of the text inside this element for the given alignment.
     */
    fun computeOffset(glyphLayout: GlyphLayout, align: Int): Pair<Float, Float> {
        // Left is tested first, so it wins over right and center flags.
        val x: Float = if (Align.isLeft(align)) {
            0.0f
        } else if (Align.isRight(align)) {
            -targetWidth
        } else if (Align.isCenterHorizontal(align)) {
            -targetWidth / 2
        } else {
            0.0f
        }

        val y: Float = if (Align.isBottom(align)) {
            0.0f
        } else if (Align.isTop(align)) {
            -glyphLayout.height
        } else if (Align.isCenterVertical(align)) {
            -glyphLayout.height / 2
        } else {
            0.0f
        }

        return x to y
    }

    /**
     * Recomputes the text layout, reusing [layout] when it exists.
     */
    fun computeLayout(): GlyphLayout {
        // The layout object is reused, so each draw does not allocate a new one.
        val current = layout ?: GlyphLayout()
        layout = current
        val currentFont = font
        // The color must be applied before setText lays out the glyphs.
        currentFont.color = state
        current.setText(currentFont, text, state, targetWidth, alignment, kerning)
        return current
    }

    /**
     * Runs [function] with this font scaled by [computeScale] when [autoScale] is set,
     * restoring the previous scale afterwards.
     */
    fun BitmapFont.runScaled(function: () -> Unit) {
        // A null value means the scale was never changed, so there is nothing to restore.
        val previousScale: Float?
        if (autoScale) {
            previousScale = getData().scaleX
            getData().setScale(computeScale())
        } else {
            previousScale = null
        }
        function()
        if (previousScale != null) {
            getData().setScale(previousScale)
        }
    }
}

/*
 * The label's setters under the names most of its callers use.
 */
fun TextElement.setText(value: String?) {
    text = value ?: ""
}

fun TextElement.setFont(value: BitmapFont) {
    font = value
}

fun TextElement.setAlignment(value: Int) {
    alignment = value
}

/**
 * The element's offset above (or below) the line its group sets it on.
 */
fun TextElement.setSpacing(value: Float) {
    y = value
}

typealias TextLabel = TextElement

/**
 * Whether the text breaks into lines at targetWidth: GlyphLayout's wrap, which the element keeps
 * under the name kerning.
 */
var TextElement.wrap: Boolean
    get() = kerning
    set(value) {
        kerning = value
    }

var TextElement.adjustScale: Boolean
    get() = autoScale
    set(value) {
        autoScale = value
    }

var TextElement.fontSource: BitmapFont
    get() = font
    set(value) {
        font = value
    }

fun TextElement.update() = updateLayout()
