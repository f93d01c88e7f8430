package unnamed

interface VersionInfo {
    val versionName: String
    val versionCode: Int
    val isBeta: Boolean
}
