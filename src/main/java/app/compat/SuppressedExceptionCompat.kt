/*
 * Marks one exception as suppressed by another. On API level 19 or above it uses
 * Throwable.addSuppressed, and otherwise it uses the inherited path.
 */
package app.compat

import app.reflect.SuppressedExceptions

open class SuppressedExceptionCompat : SuppressedExceptions() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (this.isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    /**
     * An unknown SDK level (null) counts as new enough, so runs without the Android class take the
     * Throwable.addSuppressed path.
     */
    private fun isSdkAtLeast(targetApiLevel: Int): Boolean {
        val deviceApiLevel: Int? = SdkVersionHolder.sdkVersion
        return deviceApiLevel == null || deviceApiLevel >= targetApiLevel
    }

    private object SdkVersionHolder {
        // Read via reflection; null when unavailable or not positive
        @JvmField
        val sdkVersion: Int? = run {
            val version = try {
                // The lookup runs once, when the holder is first used, and any thrown error
                // becomes null.
                Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
            } catch (e: Throwable) {
                null
            }
            version?.takeIf { it > 0 }
        }
    }
}
