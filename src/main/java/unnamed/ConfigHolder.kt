package unnamed

import aurelienribon.tweenengine.TweenManager

/**
 * Implementations supply the TweenManager through the config property.
 */
interface ConfigHolder {
    val config: TweenManager
}
