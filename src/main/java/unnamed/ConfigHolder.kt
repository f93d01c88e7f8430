package unnamed

/**
 * Implementations supply the RemoteConfig through the config property.
 */
interface ConfigHolder {
    val config: RemoteConfig
}
