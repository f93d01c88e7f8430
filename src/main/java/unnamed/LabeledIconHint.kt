/*
 * Builds a horizontal hint row from a tinted icon, a fixed 14-unit gap and a left-aligned wrapped
 * label, all laid out by an AlignedChild using the given FlexArrangement over a translucent
 * background. When the icon differs from the default hint region, negative-width boxes before the
 * icon and before the label shift them by half the difference. With dynamicSize, heights are
 * recomputed now and on every later layout pass through layoutChildren.
 */
package unnamed

import com.badlogic.gdx.graphics.Color as sb0
import com.badlogic.gdx.graphics.g2d.TextureRegion as wb7

import kotlin.math.max
import com.badlogic.gdx.utils.Align

class LabeledIconHint(
    text: String = "",
    icon: wb7? = null,
    textWidth: Float = 653f,
    availableWidth: Float? = null,
    layout: FlexArrangement = FlexArrangement.PACKED_CENTER,
    tintColor: sb0 = ColorPalette2.hintTint(),
    dynamicSize: Boolean = false,
) : InfluenceScreenBase() {

    private lateinit var image: RegionImage
    private lateinit var label: TextElement
    private lateinit var spacer: SizedBox
    private val container: AlignedChild

    init {
        // Without an explicit width the hint spans the screen; its height starts at 0 and is set
        // only by layoutChildren.
        val width = availableWidth ?: LayoutHelper.screenWidth(screen)
        var imageOffset = 0f
        setBounds(0f, 0f, width, 0f)
        GameHolder.fillBackground(this, ColorUtils.copy(Theme.overlayColor(), alpha = 0.2f))
        icon?.let {
            val iconWidth = it.c()
            val designWidth = (skin.findRegion("hints/greys_first")
                ?: skin.findRegion(AtlasUtils.normalizePath("hints/greys_first")))!!
            // Half the difference between c() of this icon and of the default region, so 60
            // against 40 gives 10 and each negative SizedBox below is -10 wide; with no icon the
            // offset stays 0.
            imageOffset += (iconWidth - designWidth.c()) / 2
        }

        container = AlignedChild(layout).apply {
            ActorUtils.matchSize(this, this@LabeledIconHint.self)
            addActor(SizedBox(width = -imageOffset))
            image = RegionImage().apply {
                // With no icon passed in, the default hint region is shown instead, which matches
                // the zero offset above.
                region = icon ?: (skin.findRegion("hints/greys_first") ?: skin.findRegion(
                    AtlasUtils.normalizePath("hints/greys_first")
                ))!!
                color = tintColor
                y = -AtlasUtils.heightOf(region) / 2
            }.also { addActor(it) }

            spacer = SizedBox(width = 14f).also { addActor(it) }

            addActor(SizedBox(width = -imageOffset))
            label = TextElement().apply {
                this.text = text
                font = labelFontOf(TextStyle)
                color = tintColor
                alignment = Align.left
                kerning = true
                targetWidth = textWidth
                y = 2f
                updateLayout()
                updateLayout()
            }.also { addActor(it) }
            arrange()
        }.also { addActor(it) }

        if (dynamicSize) {
            layoutChildren()
            LayoutHooks.onLayout(this) {
                layoutChildren()
            }
        }
    }

    /**
     * Sizes the container to the taller of label and image, then matches this hint to the
     * container and recentres both children vertically in it.
     */
    private fun layoutChildren() {
        container.height = max(label.height, image.height)
        ActorUtils.matchSize(this, container)
        image.y = ActorUtils.alignedY(container, image.height)
        label.y = ActorUtils.middleY(container)
    }

    companion object
}
