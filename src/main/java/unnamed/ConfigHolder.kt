package unnamed

import aurelienribon.tweenengine.TweenManager as RemoteConfig

/**
 * Implementations supply the RemoteConfig through the config property.
 */
interface ConfigHolder {
    val config: RemoteConfig
}
