/*
 * Base for popup screens that draw a shared frame: a dimming blackout over the whole screen, a
 * panel with a background image, and a border with its mask on each side of the panel. background
 * builds these actors and fills the lateinit fields, so it must run before setBackgroundColor,
 * layoutBorders or clearPopup, which read them and throw if they are unset. Clicking the blackout,
 * or releasing a touch on a group given closeListener, hides the popup through screen.hidePopup.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Touchable

abstract class PopupFrame : InfluenceScreenBase() {
    val popups = skin.findPrimitive("popups")!!
    lateinit var blackout: ColoredActor
    lateinit var background: Panel
    lateinit var backgroundTexture: RegionImage
    lateinit var topBorder: RegionImage
    lateinit var topBorderMask: RegionImage
    lateinit var bottomBorder: RegionImage
    lateinit var bottomBorderMask: RegionImage

    fun TransitionGroup.closeListener() {
        touchable = Touchable.enabled
        addListener(object : InputListener() {
            // Returning true claims the touch so the later touchUp reaches this listener; scene2d
            // sends touchUp only to listeners whose touchDown returned true.
            override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int) = true

            override fun touchUp(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int) {
                screen.hidePopup()
            }
        })
    }

    fun TransitionGroup.background(
        bounds: Bounds = Bounds(0F, 400F + 40F, Dimensions.width, 400F),
        backgroundColor: Color = AuthorColors.NEUTRAL.main,
        opacity: Float = .7F
    ) {
        colored(Color.BLACK) {
            // Copying keeps the shared Color.BLACK constant from having its alpha changed.
            color = Color.BLACK.cpy().apply { a = opacity }
            x = LayoutHelper.leftOf(screen, 0F)
            y = LayoutHelper.bottomOffset(screen, 0F, true)
            height = LayoutHelper.heightOf(screen)
            width = LayoutHelper.widthOf(screen)
            onClick { onBlackoutClick() }
        }.also { blackout = it }

        background = panel {
            wrapBatch = true

            // falls back to the alternative region name when the plain one is missing
            backgroundTexture = regionImage(
                skin.findRegion("dynamic_popup_background")
                    ?: skin.findRegion(AtlasUtils.alternateName("dynamic_popup_background"))!!
            )
        }

        topBorder = regionImage(popups.region("border"), AuthorColors.NEUTRAL.main)
        // Flipping vertically lets the same border region serve the opposite edge; the mask below
        // is flipped to match.
        bottomBorder = regionImage(popups.region("border"), AuthorColors.NEUTRAL.main) {
            scaleY = -1F
        }

        topBorderMask = regionImage(popups.region("borderMask"))
        bottomBorderMask = regionImage(popups.region("borderMask")) {
            scaleY = -1F
        }

        layoutBorders(bounds.x, bounds.y, bounds.width, bounds.height)
        setBackgroundColor(backgroundColor)
    }

    fun setBackgroundColor(color: Color) {
        backgroundTexture.color.set(color)
        topBorder.color.set(color)
        bottomBorder.color.set(color)
    }

    fun layoutBorders(x: Float, y: Float, width: Float, height: Float) {
        // regionHeight is an Int, so halving truncates: a 61-pixel border gives 30 + 10 = 40,
        // placing the borders 40 below background.y and 40 above background.top.
        val borderExceed = topBorder.region.regionHeight / 2 + 10F
        background.setBounds(x, y, width, height)
        topBorder.y = background.y - borderExceed
        topBorderMask.y = background.y - borderExceed
        bottomBorder.y = background.top + borderExceed
        bottomBorderMask.y = background.top + borderExceed
    }

    /**
     * Removes what was built into the popup after its frame; the frame stays.
     */
    fun clearPopup() {
        val frame = setOf(blackout, background, topBorder, topBorderMask, bottomBorder, bottomBorderMask)
        // Filtering first builds a separate list, so actors are not removed from children while it
        // is being iterated.
        children.filter { it !in frame }.forEach { removeActor(it) }
    }

    fun show() {
        isVisible = true
    }

    /**
     * The frame with its defaults, on the dark panel: a band across the screen over a blackout.
     */
    fun createFrame() {
        background(backgroundColor = Theme.panelColor)
    }

    fun addCloseListener(group: TransitionGroup) = group.closeListener()

    /**
     * Open so a subclass can make a blackout click do something other than hide the popup.
     */
    open fun onBlackoutClick() {
        screen.hidePopup()
    }

}
