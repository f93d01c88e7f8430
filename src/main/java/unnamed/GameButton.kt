/*
 * Touch listener that tells the game about presses and releases and then runs configurable
 * callbacks. Each callback carries its own haptic flag, which is passed to the game.
 */
package unnamed

class GameButton : TapGestureConfig() {

    /**
     * Both actions default to no-ops, so a button with nothing configured still reports to the
     * game.
     */
    private var onReleaseAction: () -> Unit = {}
    private var onTouchAction: () -> Unit = {}
    private var releaseFlag = false
    private var touchFlag = false

    /**
     * Always returns true, so every press is claimed.
     */
    override fun touchDown(actor: Actor?, screenX: Float, screenY: Float): Boolean {
        (Assets.getGame() as MainGame<*>).onButtonDown(touchFlag)
        onTouchAction.invoke()
        return true
    }

    override fun touchUp(event: InputEvent?, screenX: Float, screenY: Float, pointer: Int, button: Int) {
        // A release counts only if the point still hits the listener's actor; releasing elsewhere
        // skips both onButtonUp and onReleaseAction.
        val hitActor = event?.getListenerActor()?.hit(screenX, screenY, true)
        if (hitActor != null) {
            (Assets.getGame() as MainGame<*>).onButtonUp(releaseFlag)
            onReleaseAction.invoke()
        }
    }

    fun setOnRelease(playHapticEnabled: Boolean, onRelease: () -> Unit) {
        releaseFlag = playHapticEnabled
        onReleaseAction = onRelease
    }

    fun setOnTouch(playHapticEnabled: Boolean, onTouch: () -> Unit) {
        touchFlag = playHapticEnabled
        onTouchAction = onTouch
    }
}
