/*
 * Holds a retrieved token with its provider, success flag and any task exception.
 */
package app.token

class TokenResult(
    val token: String,
    val isSuccessful: Boolean,
    val provider: Provider,
    val exception: Exception?,
)
