package unnamed

/**
 * Which build of the game this is.
 */
interface VersionInfo {
    val versionName: String
    val versionCode: Int
    val isBeta: Boolean
}
