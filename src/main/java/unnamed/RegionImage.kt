/*
 * Provides a scene2d Image that shows one TextureRegion and re-runs its ActorEffects actions
 * whenever its position or size changes. It also advances its tweens on every frame. When the
 * region changes, the drawable is replaced and, unless told otherwise, the image is resized to the
 * region's pixel size.
 */
package unnamed

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Scaling

open class RegionImage(
    region: TextureRegion? = null,
    x: Float = 0f,
    y: Float = 0f,
    width: Float = region?.regionWidth?.toFloat() ?: 0f,
    height: Float = region?.regionHeight?.toFloat() ?: 0f,
    scaling: Scaling = Scaling.fit
) : Image(), ActorEffects {

    override val actions = mutableListOf<ActorEffects.ActorAction>()
    override val tweens = mutableListOf<FloatCallback>()

    /**
     * The getter casts the drawable, so it is only valid once a TextureRegionDrawable has been
     * set.
     */
    var region: TextureRegion
        get() = (drawable as TextureRegionDrawable).region
        /**
         * The JVM name keeps this setter from clashing with the explicit setRegion(TextureRegion)
         * method, which would otherwise have the same signature.
         */
        @JvmName("updateRegion") set(value) = setRegion(value)

    /**
     * Re-applying actions here keeps effects tied to the actor's bounds in step after every move.
     */
    override fun positionChanged() {
        super.positionChanged()
        applyActions(this@RegionImage)
    }

    override fun sizeChanged() {
        super.sizeChanged()
        applyActions(this@RegionImage)
    }

    /**
     * Tweens advance by the frame delta after the base Image has run its own actions.
     */
    override fun act(delta: Float) {
        super.act(delta)
        applyTweens(delta)
    }

    fun setRegion(value: TextureRegion) {
        setRegionScaled(value)
    }

    /**
     * Centers the region within the bounds using the given scaling. skipSize keeps the current
     * width and height, for example when a layout has already fixed them.
     */
    fun setRegionScaled(
        region: TextureRegion,
        scaling: Scaling = Scaling.fit,
        skipSize: Boolean = false
    ) {
        drawable = TextureRegionDrawable(region)
        setScaling(scaling)
        setAlign(Align.center)

        if (!skipSize) {
            setWidth(region.regionWidth.toFloat())
            setHeight(region.regionHeight.toFloat())
        }
    }

    /**
     * Images never receive touches, so input passes through to the actors beneath them.
     */
    init {
        touchable = Touchable.disabled

        if (region != null) {
            setRegionScaled(region, scaling)
        }

        // setBounds runs last, so explicit width and height arguments override the region size.
        // For a 64x32 region with default arguments the image stays 64x32, but passing width=100
        // makes it 100x32.
        setBounds(x, y, width, height)
    }
}

typealias ImageWidget = RegionImage

fun RegionImage.applyRegion(region: TextureRegion, scaling: Scaling, skipSize: Boolean) = setRegionScaled(region, scaling, skipSize)
