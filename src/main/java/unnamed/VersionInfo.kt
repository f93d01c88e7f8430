package unnamed

/**
 * Which build of the game this is.
 */
interface VersionInfo {
    val versionName: String
    val versionCode: Int
    val isBeta: Boolean

    /**
     * The version the game's saved files carry.
     */
    val appVersion: Int
        get() = versionCode
}
