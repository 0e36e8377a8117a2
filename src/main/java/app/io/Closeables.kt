/*
 * Closes a possibly null resource, adding a close failure to an existing cause as suppressed
 * rather than masking it.
 */
package app.io

import java.io.Closeable

fun Closeable?.closeFinally(cause: Throwable?) = when {
    this == null -> {
    }
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}
