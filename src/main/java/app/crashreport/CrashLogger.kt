/*
 * Logs a caught throwable at error level under a fixed tag, with its class name and stack trace.
 */
package app.crashreport

import android.util.Log

/** Writes a caught crash to the log before it is reported. */
object CrashLogger {
    private const val TAG = "CrashLogger"

    @JvmStatic
    fun log(exception: Throwable) {
        Log.e(TAG, "Caught: ${exception.javaClass.name}", exception)
    }
}
