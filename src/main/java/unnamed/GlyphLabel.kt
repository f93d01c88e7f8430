/*
 * Draws a string as a row of equally sized glyph images taken from the skin, kept horizontally
 * centred on a fixed x. Setting the message rebuilds the whole row, while setting the tint only
 * recolours the existing images in place. The nested accessor exposes the tint as four floats so a
 * tween can animate it.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.garvirel.framework.tween.ActorTweenAccessor as BaseTweenAccessor
import com.garvirel.influence.InfluenceGame

class GlyphLabel(
    screen: BaseInfluenceScreen,
    message: String,
    private val centerX: Float,
    private val glyphHeight: Float,
    tintColor: Color
) : BaseView<InfluenceGame>(screen) {
    /**
     * Rebuilt by layoutGlyphs and walked by applyTint, so it must hold exactly the images in
     * rootGroup.
     */
    private val glyphs = mutableListOf<RegionImage>()
    private val rootGroup = TransitionGroup()
    var message: String = message
        set(value) {
            field = value
            layoutGlyphs()
        }
    /**
     * Holds a private copy and its setter copies values into it, so changing the caller's Color
     * never affects this label.
     */
    var tintColor: Color = tintColor.cpy()
        set(value) {
            this.tintColor.set(value)
            applyTint()
        }

    init {
        layoutGlyphs()
        addActor(rootGroup)
    }

    /**
     * Falls back to the alternate atlas name, and throws if neither region exists.
     */
    private fun findGlyph(c: Char): TextureRegion =
        skin.findRegion("glyphs/$c") ?: skin.findRegion(AtlasUtils.alternateName("glyphs/$c"))!!

    private fun layoutGlyphs() {
        val digits = message.length
        val sample = findGlyph('1')
        // Uses the '1' region to fix one width for every glyph; e.g. a 20x40 region at glyphHeight
        // 80 gives 40 wide with padding 20.
        val normalizedWidth = sample.getRegionWidth() * glyphHeight / sample.getRegionHeight()
        val padding = normalizedWidth / 2f
        // With those numbers, "12" needs 2*40 + 3*20 = 140, which leaves padding after the last
        // glyph too.
        val preferredWidth = digits * normalizedWidth + (digits + 1) * padding

        // Keeps the current y and recentres on centerX, so a longer message grows equally both
        // ways.
        setBounds(centerX - preferredWidth / 2, getY(), preferredWidth, glyphHeight)

        rootGroup.clearChildren()
        glyphs.clear()

        // Each glyph is preceded by half a glyph width of padding
        for ((index, char) in message.withIndex()) {
            val glyph = RegionImage().apply {
                region = findGlyph(char)
                // For index 1 this gives 2*20 + 1*40 = 80.
                setX((index + 1) * padding + index * normalizedWidth)
                setY(0f)
                setWidth(normalizedWidth)
                setHeight(glyphHeight)
                // Each glyph gets its own Color, so applyTint can set it in place without the
                // glyphs sharing one object.
                setColor(tintColor.cpy())
            }
            glyphs.add(glyph)
            rootGroup.addActor(glyph)
        }
    }

    private fun applyTint() {
        glyphs.forEach { glyph ->
            glyph.getColor().set(tintColor)
        }
    }

    /**
     * Tween accessor that handles only the TINT type and passes every other type to the base
     * accessor.
     */
    class ColorAccessor : BaseTweenAccessor<GlyphLabel>() {
        /**
         * Scratch colour reused on every update; this is safe because the tintColor setter copies
         * it rather than keeping it.
         */
        private val tint = Color()
        override fun setValues(target: GlyphLabel, tweenType: Int, newValues: FloatArray) {
            if (tweenType == TINT) {
                tint.set(
                    newValues[0],
                    newValues[1],
                    newValues[2],
                    newValues[3]
                )
                target.tintColor = tint
            } else {
                super.setValues(target, tweenType, newValues)
            }
        }

        /**
         * Reports four values, RGBA, for TINT.
         */
        override fun getValues(target: GlyphLabel, tweenType: Int, returnValues: FloatArray): Int {
            return if (tweenType == TINT) {
                returnValues[0] = target.tintColor.r
                returnValues[1] = target.tintColor.g
                returnValues[2] = target.tintColor.b
                returnValues[3] = target.tintColor.a
                4
            } else {
                super.getValues(target, tweenType, returnValues)
            }
        }

        companion object {
            private const val TINT = 101
        }
    }
}
