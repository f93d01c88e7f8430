/*
 * Turns raw device orientation readings into one of four right angles and tweens angle toward each
 * new one. onOrientationChanged snaps the reading and, when it differs from currentRotation,
 * starts a 0.3-second tween on the game's tween manager and then records the new rotation.
 * AngleAccessor, registered for the class in init, lets the tween engine read and write angle. On
 * completion angle is set to the plain target, so the wrap-around values used during the tween do
 * not stay.
 */
package unnamed

import android.content.Context
import android.view.OrientationEventListener
import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.TweenAccessor
import aurelienribon.tweenengine.TweenCallback
import com.garvirel.influence.InfluenceGame as Influence

class OrientationListener(context: Context) : OrientationEventListener(context) {

    /**
     * Last snapped rotation, starting at 0; snapToRightAngle falls back to it when a reading lies
     * between bands.
     */
    private var currentRotation = 0

    var angle = 0f
        private set

    init {

        // Registration is skipped if an accessor is already registered, so later instances reuse
        // the first one.
        if (Tween.getRegisteredAccessor(OrientationListener::class.java) == null) {
            Tween.registerAccessor(OrientationListener::class.java, AngleAccessor())
        }

    }

    class AngleAccessor : TweenAccessor<OrientationListener> {
        /**
         * Only one float, angle, is tweened; tweenType is not consulted.
         */
        override fun getValues(target: OrientationListener, tweenType: Int, returnValues: FloatArray): Int {
            returnValues[0] = target.angle
            return 1
        }

        override fun setValues(target: OrientationListener, tweenType: Int, newValues: FloatArray) {
            target.angle = newValues[0]
        }
    }

    /**
     * Example: from 0 to 270 tweens to -90, turning 90 degrees back instead of 270 forward, and
     * completion then stores 270. From 270 to 0 tweens up to 360 and completion stores 0.
     */
    fun animateRotation(from: Int, to: Int) {
        var to = to
        val newAngle: Float = to.toFloat()

        //need to hack through 360 to animate the angle correctly
        if (from == 0 && to == 270) {
            to = -90
        } else if (from == 270 && to == 0) {
            to = 360
        }
        Tween.to(this, 1, 0.3f)
            .target(to.toFloat())
            .setCallback(TweenCallback() { type, source ->
                when (type) {
                    TweenCallback.COMPLETE -> {
                        angle = newAngle
                    }
                }
            })
            .start((Assets.platform.getGame() as Influence).getTweenManager())
    }

    /**
     * Example: 345 becomes 15 and returns 0, while 45 falls between bands and returns
     * currentRotation. The unknown reading -1 matches no band either, so the current rotation is
     * kept.
     */
    fun snapToRightAngle(angle: Int): Int {
        var angle = angle
        if (angle > 330) {
            angle = 360 - angle
        }
        if (angle in 0..30) {
            return 0
        }
        if (angle in 60..120) {
            return 90
        }
        if (angle in 150..210) {
            return 180
        }
        if (angle in 240..300) {
            return 270
        }
        return currentRotation
    }

    override fun onOrientationChanged(orientation: Int) {
        AtlasUtils.log(this, "Rotation event! $orientation")
        val rotation = snapToRightAngle(orientation)
        // Only a changed rotation starts a tween, so jitter inside the same band does nothing.
        if (rotation != -1 && rotation != currentRotation) {
            animateRotation(
                currentRotation,
                rotation
            )
            // Updated as soon as the tween starts, so a later change tweens from this target even
            // if the running tween has not finished.
            currentRotation = rotation
        }
    }
}
