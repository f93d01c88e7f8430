/*
 * Holds a screen's scene2d Stage, its ExtendViewport camera, a TweenManager and a coroutine scope,
 * and runs them once per frame in render. show() sends input to the stage and runs load() until it
 * succeeds once. Popups go through showPopupThen and hidePopupThen: each picks a tween from
 * ShowHideable or from the overridable create hooks and runs it on the shared tween manager.
 * hide() disposes the stage, cancels the scope and clears the loaded flag, so a later show() calls
 * load() again.
 */
package unnamed

import com.badlogic.gdx.Input
import aurelienribon.tweenengine.BaseTween
import aurelienribon.tweenengine.Timeline
import com.badlogic.gdx.Game
import aurelienribon.tweenengine.TweenCallback
import aurelienribon.tweenengine.TweenManager
import com.badlogic.gdx.Screen
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.utils.viewport.ExtendViewport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * A [BaseScreen] is the base class for the game's screens. It owns the stage,
 * the background colour, an optional popup and the blocker shown behind it.
 */
abstract class BaseScreen<out TG : BaseResourceScreen<*>>(
    val game: TG,
    maxScreenWidth: Float = Dimensions.width,
) : Screen, ConfigHolder {

    private var screenLoaded: Boolean = false
    protected var blocker: Actor? = null
    protected var popup: Actor? = null

    protected val camera: OrthographicCamera = OrthographicCamera()
    open val assets: ResourceRegistry
        get() = game.resources

    open fun assets(): ResourceRegistry = assets
    val viewport: ExtendViewport =
        createCamera(camera, maxScreenWidth = maxScreenWidth)
    protected open val backgroundColor = Color.BLACK.cpy()
    val stage = Stage()
    /**
     * A getter, so reading tweenManager here is deferred to call time even though the field is
     * declared below.
     */
    override val config get() = tweenManager
    private val tweenManager = TweenManager()

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings.
     */
    val scope = CoroutineScope(SupervisorJob() + gdxDispatcher(Dispatchers.Main))

    init {
        // Stage() builds its own default viewport, so it is replaced here to make the stage use
        // this screen's camera.
        stage.viewport = viewport
    }

    open fun asBaseScreen(): BaseScreen<TG> {
        return this
    }

    val isScreenLoaded: Boolean
        get() = screenLoaded
    fun hasPopup(): Boolean = popup != null

    open fun showBlocker() {
        if (blocker == null)
            setBlockerOpaque(false)
        // When no blocker exists yet, one is created and added first, so the fade always has a
        // target.
        blocker!!.addAction(Actions.fadeOut(Durations.short))
    }

    open fun hidePopup() {
        hidePopupThen {}
    }

    protected open fun hidePopupThen(onHidden: () -> Unit) {
        popup?.let { p ->
            popup = null
            val tween = if (p is ShowHideable) p.hideTween()
                    else createHideTween(p)
            if (tween != null) {
                // The actor stays on stage until the tween completes, and onHidden runs just
                // before it is removed.
                tween.setCallback { type, _ ->
                    if (type == TweenCallback.COMPLETE) {
                        onHidden()
                        stage.root.removeActor(p)
                    }
                }
                start(tween)
            } else {
                stage.root.removeActor(p)
            }
        }
    }

    protected open fun setBlockerOpaque(opaque: Boolean) {
        val color = if (opaque) Color(0x00000000) else Color(0x000000ff)
        if (blocker == null) {
            blocker = createBlocker(color)
            blocker!!.touchable = Touchable.disabled
        } else {
            blocker!!.setColor(color)
            // Removing it here and adding it again below moves it to the end of the root's
            // children, so it draws above every other actor.
            stage.root.removeActor(blocker)
        }

        stage.addActor(blocker)
    }

    protected open fun load() {}

    fun start(tween: BaseTween<*>) {
        tween.start(tweenManager)
    }

    fun playParallel(vararg tweens: BaseTween<*>) {
        start(Timeline.createParallel().pushAll(*tweens))
    }

    fun playSequence(vararg tweens: BaseTween<*>) {
        start(Timeline.createSequence().pushAll(*tweens))
    }

    /**
     * True while the game shows this screen.
     */
    fun isActive(): Boolean = (game as Game).screen === this

    protected open fun createHideTween(popup: Actor): BaseTween<*>? {
        return null
    }

    protected open fun createShowTween(popup: Actor): BaseTween<*>?{
        return null
    }

    fun showPopup(popup: Actor) {
        showPopupThen(popup)
    }

    protected open fun showPopupThen(popup: Actor, onShown: () -> Unit = {}) {
        // A popup that is already shown is hidden through its own tween, and the new one is added
        // on top of the stage.
        if (hasPopup()) hidePopup()
        this.popup = popup
        stage.addActor(popup)
        val tween = if (popup is ShowHideable) popup.showTween()
                else createShowTween(popup)
        if (tween != null) {
            tween.setCallback { type, _ ->
                if (type == TweenCallback.COMPLETE) onShown()
            }
            start(tween)
        }
    }

    override fun resize(width: Int, height: Int) {
        stage.viewport.update(width, height)
        // Each resize also runs the blocker fade.
        showBlocker()
    }

    override fun hide() {
        disposeScreen()
    }

    override fun pause() {}

    /**
     * hide() has already disposed the screen.
     */
    override fun dispose() {}

    override fun render(delta: Float) {
        stage.isDebugAll = DebugRects.enabled
        // Actions advance before drawing, so this frame shows their updated state.
        stage.act(delta)

        Assets.gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, backgroundColor.a)
        Assets.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
        Assets.gl.glEnable(GL20.GL_BLEND)
        stage.draw()

        // Tweens are stepped after drawing, so their changes appear on the next frame.
        config.update(delta)
    }

    override fun resume() {

    }

    override fun show() {
        Assets.input.inputProcessor = stage
        // Catching BACK and MENU sends these keys to the stage instead of the platform.
        Assets.input.setCatchKey(Input.Keys.BACK, true)
        Assets.input.setCatchKey(Input.Keys.MENU, true)
        // If load() throws, the error is logged and screenLoaded stays false, so the next show()
        // tries again.
        if (!screenLoaded) {
            try {
                load()
                screenLoaded = true
            } catch (e: Exception) {
                Assets.logger.log("STATIC_SCREEN", "Error loading screen", e)
            }
        }
    }

    protected open fun createBlocker(color: Color): Actor {
        // Sized to the full Dimensions area from the origin, so it covers the whole design space.
        return ColoredActor(color, 0f, 0f, Dimensions.width, Dimensions.height)
    }

    protected open fun disposeScreen() {
        stage.dispose()
        // Cancelling the scope stops every coroutine still running on it.
        scope.cancel()
        screenLoaded = false
    }

}
