package unnamed

import aurelienribon.tweenengine.BaseTween

/**
 * A popup that animates its own appearance; null shows or hides it at once.
 */
interface ShowHideable {
    fun showTween(): BaseTween<*>?
    fun hideTween(): BaseTween<*>?
}
