/*
 * Passed to ResultCallback.onError with a message and optionally the underlying exception.
 */
package app.token

class TokenException(
    private val message: String,
    val exception: Exception? = null,
)
