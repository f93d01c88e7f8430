/*
 * Shows one attached field actor on a scene2d Stage through an ExtendViewport, and pans and zooms
 * its orthographic camera from gestures and tweens. attachView supplies the actor and the
 * PathBuilder callback. updateView then draws each frame, recentres the actor on its bounds and
 * recomputes how far the camera may travel at the current zoom. Pans, pinches, tweens and resizes
 * all end in clampCamera, which keeps zoom within minZoom..1 and position within boundsArea, then
 * reports the camera to the callback. targetPosition remembers a spot so resetView can toggle
 * between an overview and a zoomed-in view.
 */
package unnamed

import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.TweenAccessor
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.math.Vector3
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.utils.viewport.ExtendViewport
import com.garvirel.influence.model.Settings

/**
 * Handles drag, zoom and other interactions with the field
 */
class FieldCameraController(
    private val screen: BaseInfluenceScreen,
    val viewport: ExtendViewport
) : Stage(viewport) {

    /**
     * Assumes the viewport's camera is an OrthographicCamera; any other camera type makes this
     * cast throw.
     */
    val boardCamera: OrthographicCamera
        get() = viewport.camera as OrthographicCamera

    /**
     * Both stay null until attachView, and every use is null-guarded, so frames and gestures
     * before that skip the view and callback steps.
     */
    private var view: Actor? = null
    private var callback: PathBuilder? = null
    var zoomListener: ZoomListener? = null

    // lazy variable for minZoom. Initiated after viewport
    private val minZoom by lazy {
        // Computed on first use, so minWorldWidth must already be set; e.g. Dimensions.width 720
        // and minWorldWidth 1440 give a lowest zoom of 0.5.
        Dimensions.width / viewport.minWorldWidth
    }
    /**
     * x and y hold a saved camera position and z its zoom; the zero vector means nothing is saved.
     */
    private val targetPosition = Vector3()
    /**
     * contentArea is the size of the callback's bounds; boundsArea is the origin-centred range
     * that clampCamera holds the camera position to.
     */
    private val contentArea = CenteredArea(0f, 0f)
    private val boundsArea = CenteredArea(0f, 0f)

    /**
     * Told only when a pinch or zoom tween actually changes the clamped zoom, with whether the new
     * zoom is past the limit.
     */
    interface ZoomListener {
        fun onZoomLimitChanged(isBeyondLimit: Boolean)
    }

    /**
     * apply(true) centres the camera before first use; registering the accessor lets
     * Tween.to(this, ...) drive this camera.
     */
    init {
        viewport.apply(true)

        addListener(InputHandler())
        Tween.registerAccessor(FieldCameraController::class.java, CameraAccessor())
    }

    /**
     * Resizes the viewport to the backbuffer and reclamps, so the callback also sees the new
     * viewport.
     */
    fun onWindowResized() {
        val width = Gdx.graphics.width
        val height = Gdx.graphics.height

        viewport.update(width, height)
        clampCamera()
    }

    /**
     * Toggles views. When zoomed out past the limit, it flies at minZoom to the saved spot, or
     * else to the callback's focus point, or else to the world centre. Otherwise it saves the
     * current spot and flies back to the origin at zoom 1.
     */
    fun resetView() {
        if (isZoomBeyondLimit()) {
            if (targetPosition.isZero) {
                val target = callback?.getFocusPoint() ?: Vector2(viewport.worldWidth / 2f, viewport.worldHeight / 2f)
                targetPosition.set(target.x, target.y, minZoom)
            }
            tweenCameraTo(targetPosition.x, targetPosition.y, targetPosition.z)
            // Cleared once used, so a later zoom-in picks a fresh target unless a zoom-out saves a
            // new one.
            targetPosition.setZero()
        } else {
            // save position and zoom to restore them later
            targetPosition.set(boardCamera.position.x, boardCamera.position.y, boardCamera.zoom)
            tweenCameraTo(0f, 0f, 1f)
        }
    }

    /**
     * The actor acts and draws first; bounds, camera limits and actor position are then rebuilt
     * from that frame's bounds.
     */
    fun updateView(delta: Float) {
        viewport.apply()
        act(delta)
        draw()

        // check bounds after act
        callback?.let {
            it.getBounds()?.run {
                contentArea.set(max.x - min.x, max.y - min.y)
                val scaleX = callback?.getScaleX() ?: 1f
                val scaleY = callback?.getScaleY() ?: 1f
                // Allowed travel grows as zoom shrinks. At zoom 1 both sizes are 0, pinning the
                // camera to the origin; content width 1000, scaleX 1 and zoom 0.6 give width 400,
                // so x may range -200..200.
                boundsArea.set(
                    MathUtils.lerp(
                        0f,
                        contentArea.width * scaleX,
                        1f - boardCamera.zoom
                    ),
                    MathUtils.lerp(
                        0f,
                        contentArea.height * scaleY,
                        1f - boardCamera.zoom
                    )
                )

                // The target actor position is minus the centre of the bounds; e.g. min.x 100 and
                // max.x 500 give -100 - 200 = -300.
                moveCamera(
                    -min.x - contentArea.halfWidth,
                    -min.y - contentArea.halfHeight,
                    delta
                )
            }
        }
    }

    /**
     * Converts a screen-pixel point to stage coordinates in place and returns the same vector, so
     * the chains below reuse the scratch vectors.
     */
    private fun Vector2.toStageCoordinates(): Vector2 {
        return screenToStageCoordinates(this)
    }

    /**
     * Clears every existing stage actor, so only one view is shown, and forgets any spot saved for
     * the previous view.
     */
    fun attachView(view: Actor, callback: PathBuilder) {
        root.clearChildren()
        addActor(view)

        targetPosition.setZero()
        this.view = view
        this.callback = callback
    }

    /**
     * Each returns an unstarted 0.3 second tween whose type number matches CAM_POS (2) or CAM_ZOOM
     * (1); tweenCameraTo starts them.
     */
    fun tweenPositionTo(x: Float, y: Float): Tween {
        return Tween.to(this, 2, 0.3f).target(x, y)
    }

    fun tweenZoomTo(zoomTarget: Float): Tween {
        return Tween.to(this, 1, 0.3f).target(zoomTarget)
    }

    /**
     * There are three cases. An actor still at exactly (0,0) is placed at once. With fieldScroll
     * it eases toward the target; e.g. delta 0.016 and speed 10 cover 16% of the distance per
     * frame. Otherwise it jumps, and the camera shifts by the same amount so the field stays put
     * on screen.
     */
    fun moveCamera(x: Float, y: Float, delta: Float) {
        view?.run {
            val xNull = MathUtils.isEqual(getX(), 0f)
            val yNull = MathUtils.isEqual(getY(), 0f)
            val fieldScroll = GameHolder.settings().fieldScroll
            if (xNull && yNull) {
                setX(x)
                setY(y)
            } else if (fieldScroll) {
                val speed = delta * DebugSettings.instance.fieldScrollSpeed
                setX(MathUtils.lerp(getX(), x, speed))
                setY(MathUtils.lerp(getY(), y, speed))
            } else {
                val xDelta = x - getX()
                val yDelta = y - getY()

                setX(x)
                setY(y)

                if (xDelta != 0f || yDelta != 0f) {
                    boardCamera.position.x += xDelta
                    boardCamera.position.y += yDelta
                }
            }
        }
    }

    fun resetCamera() {
        targetPosition.setZero()
        tweenCameraTo(0f, 0f, 1f)
    }

    /**
     * Runs the position and zoom tweens together through the screen; each tween step passes
     * through CameraAccessor.setValues and is clamped.
     */
    private fun tweenCameraTo(x: Float, y: Float, zoom: Float) {
        screen.playParallel(
            tweenPositionTo(x, y),
            tweenZoomTo(zoom)
        )
    }

    /**
     * Position limits come from the last updateView, e.g. boundsArea width 400 keeps x within
     * -200..200; the camera is updated before the callback so it reads fresh matrices.
     */
    private fun clampCamera() {
        val zoom = boardCamera.zoom
        boardCamera.zoom = MathUtils.clamp(zoom, minZoom, 1f)

        if (boardCamera.position.x <= boundsArea.left) {
            boardCamera.position.x = boundsArea.left
        }
        if (boardCamera.position.x >= boundsArea.right) {
            boardCamera.position.x = boundsArea.right
        }
        if (boardCamera.position.y <= boundsArea.bottom) {
            boardCamera.position.y = boundsArea.bottom
        }
        if (boardCamera.position.y >= boundsArea.top) {
            boardCamera.position.y = boundsArea.top
        }

        boardCamera.update()
        callback?.onCameraChanged(boardCamera, viewport)
    }

    /**
     * Compares the visible world width at the given zoom with 1400; e.g. worldWidth 1600 passes it
     * at zoom 1 but not at 0.8 (1280).
     */
    fun isZoomBeyondLimit(zoom: Float = boardCamera.zoom): Boolean {
        return viewport.worldWidth * zoom > 1400f
    }

    /**
     * Controls how much camera can move over the edges of board
     */
    data class CenteredArea(
        var width: Float,
        var height: Float
    ) {
        val halfWidth: Float
            get() = width / 2

        val halfHeight: Float
            get() = height / 2

        val left: Float
            get() = -halfWidth

        val right: Float
            get() = halfWidth

        val top: Float
            get() = halfHeight

        val bottom: Float
            get() = -halfHeight

        fun set(width: Float, height: Float) {
            this.width = width
            this.height = height
        }
    }

    /**
     * Used to handle camera translate and scaleStrategy with gestures
     */
    private inner class InputHandler : TapGestureConfig(50f) {

        /**
         * panStop is the only place these are cleared, so the next gesture re-reads its start
         * points afterwards.
         */
        private var started = false
        private var pinching = false

        private val tmpVector = Vector2()
        private val tmpVector2 = Vector2()
        private val inputPosition = Vector2()
        private val prevInputPosition = Vector2()

        private val prevP1 = Vector2()
        private val prevP2 = Vector2()
        private val currentP1 = Vector2()
        private val currentP2 = Vector2()
        private val pinchCenterTarget = Vector2()

        /**
         * With the longPressZoom setting on and the view zoomed out past the limit, it flies in to
         * the press point at minZoom; otherwise the callback handles the press.
         */
        override fun longPress(actor: Actor?, x: Float, y: Float): Boolean {
            if (Settings.get().longPressZoom && isZoomBeyondLimit()) {
                tweenCameraTo(x, y, minZoom)
            } else {
                callback?.onLongPress(x, y)
            }
            return true
        }

        override fun pan(event: InputEvent?, x: Float, y: Float, deltaX: Float, deltaY: Float) {
            // Uses the raw pointer instead of the event deltas; the first pan event copies the
            // current point, so it moves nothing.
            inputPosition.set(Gdx.input.x.toFloat(), Gdx.input.y.toFloat())
            if (!started) {
                prevInputPosition.set(inputPosition)
                started = true
            }

            // convert coordinates relative to the moving camera
            tmpVector2.set(prevInputPosition)
                .toStageCoordinates()
                .sub(
                    tmpVector.set(inputPosition)
                        .toStageCoordinates()
                )

            // Previous minus current, in world units, so dragging right moves the camera left and
            // the field follows the finger.
            boardCamera.translate(tmpVector2.x, tmpVector2.y)
            clampCamera()
            prevInputPosition.set(inputPosition)
        }

        override fun pinch(
            event: InputEvent,
            initialPointer1: Vector2,
            initialPointer2: Vector2,
            pointer1: Vector2,
            pointer2: Vector2
        ) {
            // reset the saved target position
            targetPosition.setZero()

            // Reads pointers 0 and 1 directly in screen pixels; the event's pointer vectors are
            // not used.
            currentP1.set(Gdx.input.getX(0).toFloat(), Gdx.input.getY(0).toFloat())
            currentP2.set(Gdx.input.getX(1).toFloat(), Gdx.input.getY(1).toFloat())

            if (!pinching) {
                // first pinch event: remember the pointers and the pinch center
                prevP1.set(currentP1)
                prevP2.set(currentP2)
                // The pinch centre is fixed in stage coordinates here and kept for the whole
                // pinch.
                pinchCenterTarget.set(prevP1)
                    .lerp(prevP2, 0.5f)
                    .toStageCoordinates()
                pinching = true
            } else {
                val prevZoom = boardCamera.zoom
                // Zoom scales by old finger distance over new; spreading from 100 to 125 pixels at
                // zoom 1 gives 0.8, which zooms in.
                val zoom = boardCamera.zoom * prevP1.dst(prevP2) / currentP1.dst(currentP2)
                prevP1.set(currentP1)
                prevP2.set(currentP2)

                boardCamera.zoom = zoom
                boardCamera.update()

                // move the camera towards the pinch center
                tmpVector2.set(boardCamera.position.x, boardCamera.position.y)
                    .lerp(pinchCenterTarget, Gdx.graphics.deltaTime)

                // The camera moves toward the pinch centre by a fraction equal to the frame time;
                // e.g. 0.016 s covers 1.6% of the distance per event.
                boardCamera.position.x = tmpVector2.x
                boardCamera.position.y = tmpVector2.y

                // Clamping may undo the zoom, so the listener check compares the zoom from before
                // the change with the clamped result.
                clampCamera()
                val newZoom = boardCamera.zoom
                if (!MathUtils.isEqual(prevZoom, newZoom)) {
                    zoomListener?.onZoomLimitChanged(isZoomBeyondLimit(newZoom))
                }
            }
        }

        override fun tap(event: InputEvent?, x: Float, y: Float, count: Int, button: Int) {
            callback?.onTap(x, y)
        }

        override fun panStop(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int) {
            started = false
            pinching = false
        }
    }

    /**
     * Accessor class for tweening properties of the field camera
     */
    inner class CameraAccessor : TweenAccessor<FieldCameraController> {

        /**
         * Reads the enclosing controller's camera and returns how many values it wrote: 2 for
         * position, 1 for zoom, 0 for other types.
         */
        override fun getValues(
            target: FieldCameraController,
            tweenType: Int,
            returnValues: FloatArray
        ): Int {
            return when (tweenType) {
                CAM_POS -> {
                    returnValues[0] = boardCamera.position.x
                    returnValues[1] = boardCamera.position.y
                    2
                }
                CAM_ZOOM -> {
                    returnValues[0] = boardCamera.zoom
                    1
                }
                else -> 0
            }
        }

        /**
         * Each position step is clamped, so a tween aimed past the bounds stops at the edge; zoom
         * steps notify the listener only when the clamped zoom changed.
         */
        override fun setValues(
            target: FieldCameraController,
            tweenType: Int,
            newValues: FloatArray
        ) {
            when (tweenType) {
                CAM_POS -> {
                    boardCamera.position.x = newValues[0]
                    boardCamera.position.y = newValues[1]

                    clampCamera()
                }
                CAM_ZOOM -> {
                    val oldZoom = boardCamera.zoom
                    boardCamera.zoom = newValues[0]
                    clampCamera()
                    val newZoom = boardCamera.zoom
                    // zoom was actually changed
                    if (!MathUtils.isEqual(oldZoom, newZoom)) {
                        zoomListener?.onZoomLimitChanged(isZoomBeyondLimit(newZoom))
                    }
                }
            }
        }

    }

    companion object {
        /**
         * These must match the literals passed to Tween.to in tweenPositionTo and tweenZoomTo.
         */
        private const val CAM_POS = 2
        private const val CAM_ZOOM = 1
    }
}
