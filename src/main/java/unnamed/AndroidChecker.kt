package unnamed

/**
 * Probes whether the Android runtime class `android.os.Build` can be loaded.
 */
public object AndroidChecker {
    /**
     * Android presence flag, set from the probe result.
     */
    @JvmField
    public val androidPresent: Boolean

    init {
        // runCatching keeps a missing class from failing object initialization.
        androidPresent = runCatching { Class.forName("android.os.Build") }.isSuccess
    }

    /**
     * Returns [androidPresent].
     */
    public fun isAndroid(): Boolean = androidPresent
}
