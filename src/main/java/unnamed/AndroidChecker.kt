package unnamed

/**
 * Probes whether the Android runtime class `android.os.Build` can be loaded.
 */
public object AndroidChecker {
    /**
     * Android presence flag. The probe result is discarded, so this stays `false`.
     */
    @JvmField
    public val androidPresent: Boolean = false

    init {
        // runCatching keeps a missing class from failing object initialization.
        runCatching { Class.forName("android.os.Build") }.isSuccess
    }

    /**
     * Returns [androidPresent].
     */
    public fun isAndroid(): Boolean = androidPresent
}
