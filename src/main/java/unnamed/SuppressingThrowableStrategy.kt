/*
 * Attaches a suppressed exception to its cause, using Throwable.addSuppressed when the Android SDK
 * level is at least 19 and otherwise deferring to the base class. The level is read once, by
 * reflection, when the nested holder object is first accessed.
 */
package unnamed

public open class SuppressingThrowableStrategy : CombatStateBase() {
    public override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (this.isAtLeastSdk(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    public fun isAtLeastSdk(version: Int): Boolean {
        val sdkInt = AndroidSdkVersion.sdkInt
        // A null level, as on a JVM without android.os.Build, counts as meeting any version.
        return sdkInt == null || sdkInt >= version
    }

    object AndroidSdkVersion {
        // Android SDK level read reflectively; null when unavailable or not positive
        @JvmField
        val sdkInt: Int?

        init {
            var sdkInt: Int?

            try {
                val buildClass = Class.forName("android.os.Build\$VERSION")
                val sidIntField = buildClass.getField("SDK_INT")
                sdkInt = sidIntField.get(null) as? Int
            } catch (e: Throwable) {
                sdkInt = null
            }
            // Zero or negative readings are folded into null, so they too pass every isAtLeastSdk
            // check.
            this.sdkInt = if (sdkInt != null && sdkInt > 0) sdkInt else null
        }
    }
}
